/*
 * Holds one icon's row from the icons table and turns its id or description into Android string
 * resources. IconDatabase fills it through loadFromCursor, and a query that finds nothing leaves
 * the object empty, which hasId reports. The text getters build resource names from the id, such
 * as ico_7_hint1 for id 7. Every lookup except getLocalizedTitle falls back to an empty string
 * when it fails.
 */
package com.belrora.euseilibrary.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Icon {
	
	ArrayList<UserProfile> friends;
	Integer id;
	String description;
	Integer tries;
	String jump;
	/**
	 * Set by IconDatabase.saveIcon to the icon's position in the ranking id list.
	 */
	Integer difOrder;
	
	public Icon(){
		
	}
	
	public Icon(Integer id, String description){
		setId(id);
		setDescription(description);
		setTries(0);

	}
	
	/**
	 * Queries that find no row return an Icon built with the no-argument constructor, whose id
	 * stays null, so this is how callers tell a miss from a hit.
	 */
	public Boolean hasId(){
		if(this.id != null)
			return true;
		else
			return false;
	}
	
	/**
	 * getIdentifier gives 0 for an unknown name and getString then throws. Unlike the other
	 * lookups, nothing here catches that.
	 */
	public String getLocalizedTitle(Context context){
		String package_name = context.getPackageName();
		int res_id = context.getResources().getIdentifier("ico_"+getId(), "string", package_name);
		return context.getString(res_id).toUpperCase();
	}
	
	/**
	 * Reads by column position, so the cursor must already sit on a row whose columns are id,
	 * description, tries, friends and jump in that order; difOrder is not read.
	 */
	public void loadFromCursor(Cursor cursor){
		this.setId(cursor.getInt(0));
		this.setDescription(cursor.getString(1));
		this.setTries(cursor.getInt(2));
		this.parseFriends(cursor.getString(3));
		this.setJump(cursor.getString(4));
	}
	
	public void setId(Integer id){
		this.id = id;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	
	public Integer getId(){
		return id;
	}

	public String getLocalizedDescription(Context context){
		String package_name = context.getPackageName();
		String desc = "";
		Log.v("Icon", this.getDescription());
		try{
			int res_id = context.getResources().getIdentifier(this.getDescription(), "string", package_name);
			desc = context.getString(res_id).toUpperCase();
		}catch(Exception ex){
		}
		
		return desc;
	}
	
	public void setTries(Integer tries){
		this.tries = tries;
	}
	
	/**
	 * Expects a JSON array of uids, and each element becomes a UserProfile with its string form as
	 * fbUid, so ["a",5] gives fbUids a and 5. The new list replaces friends only after the whole
	 * array parses. Bad JSON is logged and a NullPointerException is swallowed, and in both cases
	 * friends keeps its old value.
	 */
	public void parseFriends(String string_friends){
		ArrayList<UserProfile> arr_friends = new ArrayList<UserProfile>();
		try {
			JSONArray friends_uid = new JSONArray(string_friends);
			for(int a=0; a< friends_uid.length(); a++){
				UserProfile friend = new UserProfile();
				friend.setFbUid(friends_uid.get(a).toString());
				arr_friends.add(friend);
			}
			
			this.friends = arr_friends;
		} catch (JSONException e) {
			Log.e("euseilibrary.icon", e.getMessage());
		} catch (NullPointerException ex2) {
		}
	}
	
	public String getDescription(){
		return this.description;
	}
	
	public String getHint1(Context context){
		String hint = "";
		try{
		String package_name = context.getPackageName();
		int res_id = context.getResources().getIdentifier("ico_"+this.getId()+"_hint1", "string", package_name);
		hint = context.getString(res_id);
		}catch (Exception ex){}
		
		return hint;
	}
	
	public void setDifOrder(Integer difOrder){
		this.difOrder = difOrder;
	}
	
	public void setJump(String jump){
		this.jump = jump;
	}
	
	public Integer getTries(){
		return tries;
	}
	
	public String getHint2(Context context){
		String hint = "";
		try{
		String package_name = context.getPackageName();
		int res_id = context.getResources().getIdentifier("ico_"+this.getId()+"_hint2", "string", package_name);
		hint = context.getString(res_id);
		}catch (Exception ex){}
		return hint;
	}
	
	public Integer getDifOrder(){
		return difOrder;
	}
	
	public String getHint3(Context context){
		String hint = "";
		try{
			String package_name = context.getPackageName();
			int res_id = context.getResources().getIdentifier("ico_"+this.getId()+"_hint3", "string", package_name);
			hint = context.getString(res_id);
		}catch(Exception ex){}
		
		return hint;
	}
	
	/**
	 * A null jump reads as "no", while IconDatabase.updateIconProgress stores "yes".
	 */
	public String getJump(){
		if(this.jump != null)
			return this.jump;
		else
			return "no";
	}
	
	public String getText(Context context){
		String text = "";
		try{
			String package_name = context.getPackageName();
			int res_id = context.getResources().getIdentifier("ico_"+this.getId()+"_text", "string", package_name);
			text = context.getString(res_id);
		}catch(Exception ex){}
		
		return text;
	}
	
	
	@Override
	public String toString(){
		return "id:" + this.getId();
	}
}
