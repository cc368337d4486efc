/*
 * Maps a display size to fixed pixel sizes for a banner dialog's display area and its previous,
 * next, close and download images. The constructor picks a row by the shorter side of display_size
 * (480, 720, 1080 or anything else), then by the orientation argument, and fills size_table once.
 * Each getter reads one key from that table.
 */
package com.oblavex.sdk.banner;

import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;

import java.util.Dictionary;
import java.util.Hashtable;

public class ImageSizer {

	/**
	 * Each branch writes the same ten keys, so every getter's key is present whenever a branch
	 * ran.
	 */
	private Dictionary<String, Integer> size_table;
	
	public ImageSizer(int orientation, Point display_size) {
		size_table = new Hashtable<String, Integer>();

		Log.d("YallaSDK.Debug","ORIENTATION : "+orientation +" display_size : x:"+display_size.x+" y:"+display_size.y);
		// weight is the shorter side, so the row does not depend on how the device is held:
		// 1080x1920 and 1920x1080 both give 1080. Only an exact match selects a row, so 1440x2560
		// gives 1440 and falls to the final else.
		int weight = (display_size.x > display_size.y)? display_size.y : display_size.x;
		
		if (480 == weight) {
			// Within a size row the orientation argument picks the variant. The two variants swap
			// display width and height and keep the button sizes. Only the 1080 row also changes
			// the download size (938x158 portrait, 670x150 landscape). An orientation that is
			// neither portrait nor landscape writes nothing here.
			if( orientation == Configuration.ORIENTATION_PORTRAIT){
				size_table.put("display_width" , 480);
				size_table.put("display_height", 800);

				size_table.put("prev_height", 90);
				size_table.put("prev_width",  90);

				size_table. put("next_width",  90);
				size_table.put("next_height",  90);
				size_table.put("close_height",  80);
				size_table.put("close_width", 80);

				size_table.put("download_height",  90);
				size_table.put("download_width",  420);
			}
			else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				size_table.put("display_width" , 800);
				size_table.put("display_height", 480);

				size_table.put("prev_height", 90);
				size_table.put("prev_width",  90);

				size_table. put("next_width",  90);
				size_table.put("next_height",  90);
				size_table.put("close_height",  80);
				size_table.put("close_width", 80);

				size_table.put("download_height",  90);
				size_table.put("download_width",  420);
			}
		}
		else if (720 == weight){
			if( orientation == Configuration.ORIENTATION_PORTRAIT){
				size_table.put("display_width", 720);
				size_table.put("display_height", 1280);
				size_table.put("prev_height",  110);
				size_table.put("prev_width", 110);
				size_table. put("next_height",  110);
				size_table.put("next_width", 110);
				size_table.put("close_height", 90);
				size_table.put("close_width", 90);
				size_table.put("download_height", 160);
				size_table.put("download_width",620);
			}
			else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				
				size_table.put("display_width", 1280);
				size_table.put("display_height", 720);
				size_table.put("prev_height",  110);
				size_table.put("prev_width", 110);
				size_table. put("next_height",  110);
				size_table.put("next_width", 110);
				size_table.put("close_height", 90);
				size_table.put("close_width", 90);
				size_table.put("download_height", 160);
				size_table.put("download_width",620);
			}
		}
		else if (1080 == weight) {
			if( orientation == Configuration.ORIENTATION_PORTRAIT){
				size_table.put("display_width" , 1080);
				size_table.put("display_height", 1920);
				size_table.put("prev_height",  180);
				size_table.put("prev_width",  180);
				size_table. put("next_height",  180);
				size_table.put("next_width",  180);
				size_table.put("close_height",  120);
				size_table.put("close_width", 120);
				size_table.put("download_height", 158);
				size_table.put("download_width",  938);
			}
			else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				size_table.put("display_width" , 1920);
				size_table.put("display_height", 1080);
				size_table.put("prev_height",  180);
				size_table.put("prev_width",  180);
				size_table. put("next_height",  180);
				size_table.put("next_width",  180);
				size_table.put("close_height",  120);
				size_table.put("close_width", 120);
				size_table.put("download_height", 150);
				size_table.put("download_width",  670);
			}
		}
		else {
			// Any other shorter side, larger or smaller than the listed ones, gets this 1920x1080
			// row whatever the orientation, with its own 880x210 download size.
			size_table.put("display_width" , 1920);
			size_table.put("display_height", 1080);
			size_table.put("prev_height",  180);
			size_table.put("prev_width",  180);
			size_table. put("next_height",  180);
			size_table.put("next_width",  180);
			size_table.put("close_height",  120);
			size_table.put("close_width", 120);
			size_table.put("download_height", 210);
			size_table.put("download_width",  880);
		}
	}
	
	/**
	 * Each getter auto-unboxes the stored Integer, so a key that was never written makes get
	 * return null and the unboxing throws NullPointerException rather than returning 0.
	 */
	public int getDisplayW(){
		return size_table.get("display_width");
	}
	public int getDisplayH(){
		return size_table.get("display_height");
	}
	public int getPrevH(){
		return size_table.get("prev_height");
	}
	public int getPrevW(){
		return size_table.get("prev_width");
	}
	public int getNextH(){
		return size_table.get("next_height");
	}
	public int getNextW(){
		return size_table.get("next_width");
	}
	public int getCloseH(){
		return size_table.get("close_height");
	}
	public int getCloseW(){
		return size_table.get("close_width");
	}
	public int getDownH(){
		return size_table.get("download_height");
	}
	public int getDownW(){
		return size_table.get("download_width");
	}
}
