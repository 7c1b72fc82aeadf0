/*
 * Game-state database named "euSei" at schema version 6, built on IconDatabase. On upgrade it runs
 * the base migration first and then asks the application to sync the game state.
 */
package com.belrora.euseiocarro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.util.EuseiApplication;

public class EuSeiDatabaseHelper extends IconDatabase {

    public EuSeiDatabaseHelper(Context context) {
        super(context, "euSei", 6);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        ((EuseiApplication)appContext.getApplicationContext()).syncGameState();
    }
}
