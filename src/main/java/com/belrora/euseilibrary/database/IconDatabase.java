/*
 * Stores the game's player row and per-icon progress in an SQLite database with two tables, user
 * and icons. onCreate builds both tables and then asks the application to sync the game state, and
 * resetDatabase drops them and runs onCreate again. Answers, skips and credit changes update both
 * tables. flagSynced moves icons through a queue: rows at 0 wait, getUnsyncedIcon hands them out,
 * markIconPendingSync sets 2, resetPendingSync turns 2 back into 0 and markIconSynced sets 1.
 * Icons are ordered by difOrder and grouped into levels of 50 for selection and progress.
 */
package com.belrora.euseilibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belrora.euseilibrary.util.EuseiApplication;

import java.util.Arrays;
import java.util.List;

public class IconDatabase extends SQLiteOpenHelper{
	
	/**
	 * Several methods use this field directly instead of calling getDatabase, so it must already
	 * be set by getDatabase, onCreate or onUpgrade before they run.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Static, so the context given to the most recently built instance is the one that every
	 * instance uses.
	 */
	protected static Context appContext;
	
	public IconDatabase(Context context, String name, Integer version){
		super(context, name, null, version);
		appContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {	
		// Caching the handle here means methods that read the field work as soon as the tables
		// exist.
		database = db;
		db.execSQL("CREATE TABLE user(uid INTEGER PRIMARY KEY, " +
									 "name TEXT, " +
									 "email TEXT, " +
									 "fbUid TEXT, " +
									 "credits INTEGER, " +
									 "score INTEGER, "+
									 "friends STRING " +
									 ")");
		
		db.execSQL("CREATE TABLE icons(id INTEGER PRIMARY KEY, " +
									  "flagAnswered TEXT, " +
									  "flagSynced TEXT, " +
									  "description TEXT, " +
									  "tries INTEGER, " +
									  "friends TEXT, " +
									  "difOrder INTEGER, " +
									  "jump STRING" +
									  ")");
		
		((EuseiApplication)appContext.getApplicationContext()).syncGameState();
		
	}


	/**
	 * Changes no tables, so raising the version number keeps the existing schema and data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("MyDbHelper", "atualizando o banco");
		database = db;
	}
	
	/**
	 * Opens the writable database on first use and reuses that handle afterwards.
	 */
	public SQLiteDatabase getDatabase(){
		if(database == null)
			database = this.getWritableDatabase();
		
		return database;
	}
	
	/**
	 * A null where clause updates every row in user, so with a single player row it sets that
	 * player's credits and score.
	 */
	public void updateCreditsAndScore(int credits, int score){
		ContentValues valuesUser = new ContentValues();
		valuesUser.clear();
		valuesUser.put("credits", credits);
		valuesUser.put("score", score);        
		
		//Atualiza o usuario
        database.update("user", valuesUser, null, new String[]{});
	}
	
	/**
	 * Sets jump to yes and flagSynced to 0, which removes the icon from getIconForLevel and puts
	 * it in the sync queue. Credits are then rewritten while the stored score is kept.
	 */
	public void updateIconProgress(int iconId, int tries, int credits){
		        
		ContentValues values = new ContentValues();
		values.put("tries", tries);
		values.put("jump", "yes");
		values.put("flagSynced", "0");
        database.update("icons", values, "id=?", new String[]{Integer.toString(iconId)});
        
        UserProfile user = this.getUser();
        this.updateCreditsAndScore(credits, user.getScore());
	}
	
	
	/**
	 * difOrder is the icon's index in the ranking id list, or -1 when the id is absent, so with
	 * ids [40, 12, 7] icon 12 gets 1. An existing row gets only description and difOrder, so tries
	 * and flags survive a reload. A new row starts unanswered with flagSynced left NULL, which
	 * keeps it out of getUnsyncedIcon until an update sets 0.
	 */
	public void saveIcon(Icon icon){
		SQLiteDatabase db = getDatabase();
		
		List<Integer> intIconsId = Arrays.asList(((EuseiApplication)appContext.getApplicationContext()).getRankingStore().getIconIds());
		
		int position = intIconsId.indexOf(icon.getId());
		icon.setDifOrder(position);
		
		//Verifica se o icone já existe, e cria ele se preciso
		SQLiteDatabase dbRead = getDatabase();
		Cursor cursor = dbRead.query("icons", new String[] {"id"}, "id=?", new String[]{icon.getId().toString()}, null, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.close();
			ContentValues values = new ContentValues();
	        values.put("description", icon.getDescription());

	        //Atualizar indices também
	        values.put("difOrder", icon.getDifOrder());
	        
	        //Atulizar o icone
	        db.update("icons", values, "id=?", new String[]{icon.getId().toString()}); 
			
		}else{
			cursor.close();
			ContentValues values = new ContentValues();
	        values.put("id", icon.getId());
	        values.put("flagAnswered", "0");
	        values.put("description", icon.getDescription());
	        values.put("tries", icon.getTries());
	        values.put("difOrder", icon.getDifOrder());
	        
			
			//Cria o icone
			db.insert("icons", null, values);
		}
	}
	
	public void updateIconFriends(Icon icon, String friends){
		ContentValues values = new ContentValues();
        values.put("friends", friends);

        //Atulizar o icone
        database.update("icons", values, "id=?", new String[]{icon.getId().toString()});  
	}
	
	/**
	 * A profile with uid -1 starts with 30 credits. The email column receives getPictureUrl, and
	 * friends is not written.
	 */
	public void insertUser(UserProfile profile){
        //Insere o usuario inicial
        if(profile.getUid().equals(-1)){
        	profile.setCredits(30);
        }
        
        ContentValues values = new ContentValues();
        values.put("uid", profile.getUid());
        values.put("name", profile.getName());
        values.put("email", profile.getPictureUrl());
        values.put("fbUid", profile.getFbUid());
        values.put("credits", profile.getCredits());
        values.put("score", profile.getScore());
        
        
        getDatabase().insert("user", null, values);
	}
	
	public void updateUserCredits(Integer credits){
		UserProfile user = this.getUser();
		
		ContentValues values = new ContentValues();
        values.put("credits", credits);  
		
        database.update("user", values, "uid=?", new String[]{user.getUid().toString()}); 
	}
	
	public void updateUserFriends(String friends){
		UserProfile user = this.getUser();
		
		ContentValues values = new ContentValues();
        values.put("friends", friends);  
		
        database.update("user", values, "uid=?", new String[]{user.getUid().toString()}); 
	}
	
	/**
	 * The score comes from the user row read before any update. On "correct" the icon is marked
	 * answered and unsynced, and credits rise by one and score by 100, so credits 5 and score 300
	 * become 6 and 400. Any other result keeps credits at 5, drops the score to 290 and changes
	 * only tries on the icon.
	 */
	public void answerIcon(String result, int iconId, int tries, int credits){
		ContentValues values = new ContentValues();
		values.put("tries", tries);
		
		UserProfile user = this.getUser();
		
		if(result.equals("correct")){
        	values.put("flagAnswered", "1");
        	values.put("flagSynced", "0");
        
        	//Atualiza a pontuação do usuario
	        updateCreditsAndScore(credits + 1, user.getScore() + 100);
	        
		}else{
	        updateCreditsAndScore(credits, user.getScore() - 10);
		}
		
        database.update("icons", values, "id=?", new String[]{Integer.toString(iconId)});
		
	}
	
	/**
	 * Recreating the tables through onCreate also repeats its syncGameState call.
	 */
	public void resetDatabase(){
		SQLiteDatabase db = getDatabase();
		db.execSQL("DROP TABLE user");
		db.execSQL("DROP TABLE icons");
		this.onCreate(db);
	}
	
	public void markIconSynced(Icon icon){
		ContentValues values = new ContentValues();
		values.put("flagSynced", "1");
		values.put("flagAnswered", "1");
		
        database.update("icons", values, "id=?", new String[]{icon.getId().toString()});
	}
	
	
	/**
	 * Returns the first user row, or an empty UserProfile when the table has none.
	 */
	public UserProfile getUser(){
		//Recupera o perfil do usuario
        Cursor cursor = getDatabase().query("user", new String[] {"uid","name","email", "fbUid", "credits", "score", "friends"}, null, new String[] {}, null, null, null, null);
        UserProfile user = new UserProfile();
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            user.loadFromCursor(cursor);
        }
        if(cursor != null) cursor.close();
        
        return user;
	}
	
	/**
	 * Flag 2 keeps the icon out of getUnsyncedIcon, which selects only 0, until resetPendingSync
	 * returns it to 0.
	 */
	public void markIconPendingSync(Icon icon){
		ContentValues values = new ContentValues();
		values.put("flagSynced", "2");
		values.put("flagAnswered", "1");
		
        database.update("icons", values, "id=?", new String[]{icon.getId().toString()});
	}
	
	/**
	 * An empty where clause deletes every row in user.
	 */
	public void deleteUser(){
		SQLiteDatabase db = getDatabase();
        db.delete("user", "", new String[]{});
	}
	
	/**
	 * Returns the lowest-id icon whose flagSynced is 0, or an Icon without an id when none are
	 * left.
	 */
	public Icon getUnsyncedIcon(){
		//Verifica icones para sincronizar
        Cursor cursorUnsync = getDatabase().query("icons", new String[] {"id","description", "tries", "friends", "jump"}, "flagSynced=?", new String[] {"0"}, null, null, "id ASC ", "1");
        Icon unsyncedIcon = new Icon();
        if(cursorUnsync != null && cursorUnsync.getCount() > 0){
        	cursorUnsync.moveToFirst();
        	unsyncedIcon.loadFromCursor(cursorUnsync);
        }
        if(cursorUnsync != null) cursorUnsync.close();
		
		return unsyncedIcon;
	}
	
	public void resetPendingSync(){
		ContentValues values = new ContentValues();
		values.put("flagSynced", "0");
		
		// Update failures are swallowed, so a failed reset leaves the pending rows at 2.
		try{
			getDatabase().update("icons", values, "flagSynced=?", new String[]{"2"});
		}catch(RuntimeException ex){
			
		}
	}
	
	/**
	 * Level n selects difOrder >= 50*(n-1), so level "3" starts at 100. Among unanswered icons
	 * whose jump is not yes, the lowest difOrder wins. With no upper bound, a finished level
	 * yields the next level's first icon, and icons with difOrder -1 never match. A non-numeric
	 * level throws NumberFormatException.
	 */
	public Icon getIconForLevel(String level){
		//Seleciona o proximo icone de acordo com o nivel
		int nivel = Integer.valueOf(level);
		String nivelCondition = "";
		nivel = (nivel * 50) - 50;
		nivelCondition = "AND difOrder>="+String.valueOf(nivel);
		
        Cursor cursor = getDatabase().query("icons", new String[] {"id","description", "tries", "friends", "jump"}, "flagAnswered=? AND (jump !=? OR jump IS NULL) "+nivelCondition, new String[] {"0", "yes"}, null, null, "difOrder ASC ", "1");
		//Inicializa um objeto icone vazio
		Icon icon = new Icon();
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            
            icon.loadFromCursor(cursor);
             
        }
        if(cursor != null) cursor.close();
        return icon;
	}
	
	/**
	 * Adds one to the answered count, so 4 answered icons give 5.
	 */
	public long countAnsweredIcons(){
		String sql = "SELECT count(1) from icons WHERE flagAnswered='1'";
	    Cursor countCursor = database.rawQuery(sql, null);
        countCursor.moveToFirst();
        long count = countCursor.getInt(0);
        countCursor.close();
        
	    return count + 1;
	}
	
	public long countIcons(){
		String package_name = appContext.getPackageName();
		// Ids of 1000 and above are left out of the count only when the term_language string
		// equals english.
		int res_id = appContext.getResources().getIdentifier("term_language", "string", package_name);
		String language = appContext.getString(res_id);
		String languageCondition = "";
		if(language.equals("english"))
			languageCondition = " AND id < 1000 ";
		
		String where = " WHERE 1=1 "+languageCondition;
		String sql = "SELECT count(1) from icons "+where;
	    Cursor countCursor = database.rawQuery(sql, null);
        countCursor.moveToFirst();
        long count = countCursor.getInt(0);
        countCursor.close();
        
	    return count;
	}
	
	/**
	 * Splits the icon count into levels of 50, rounding up, so 120 icons give 3 levels. For each
	 * level it counts icons answered or with jump yes whose difOrder lies in [50(i-1), 50i), using
	 * the same english id filter as countIcons. The result is a list with an extra trailing 0,
	 * such as [50,3,0,0].
	 */
	public String getLevelProgress(){
		int icons = (int) Math.ceil((double)countIcons()/50);
		String progress = "[";
		//Verifica quantos icones tem
		for(int i=1; i<=icons; i++){
			int firstDif = (i * 50) - 50;
			String condition = "(flagAnswered='1' OR jump='yes') AND difOrder >= "+String.valueOf(firstDif)+" AND difOrder < "+String.valueOf(firstDif + 50);
			
			String package_name = appContext.getPackageName();
			int res_id = appContext.getResources().getIdentifier("term_language", "string", package_name);
			String language = appContext.getString(res_id);
			String languageCondition = "";
			if(language.equals("english"))
				languageCondition = " AND id < 1000 ";
			
			condition += languageCondition;
			
			String where = "WHERE "+condition;
	        Cursor cursor = database.rawQuery("SELECT count(1) from icons "+where, null);
	        cursor.moveToFirst();
	        int score = cursor.getInt(0);
	        progress += String.valueOf(score)+",";
	        cursor.close();
	        
		}
		progress += "0]";
		return progress;
	}
	
}
