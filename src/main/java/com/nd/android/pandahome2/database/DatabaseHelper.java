/*
 * Creates and migrates the app's SQLite schema through the SQLiteOpenHelper callbacks. onCreate
 * builds every table at the current version in one pass and seeds the single ICON_MASK row with
 * PNG images made from bundled drawables. onUpgrade walks a chain of oldVersion checks, and each
 * one adds, fills or alters what its version introduced. Both callbacks read resources and
 * preferences through the owning DatabaseManager's context, and the upgrade path also calls back
 * into its resetIconMask. The schema written by onCreate must match the sum of all upgrade steps,
 * so a table change belongs in both places.
 */
package com.nd.android.pandahome2.database;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;

class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Gives the callbacks the context used for resources and SharedPreferences, and the
     * resetIconMask routine used during upgrade.
     */
    final DatabaseManager manager;
    
    /**
     * Opens the database under the manager's own context with the shared name and version
     * constants.
     */
    public DatabaseHelper(DatabaseManager manager) {
        super(manager.context, DatabaseManager.DATABASE_NAME, null,
                DatabaseManager.DATABASE_VERSION);
        this.manager = manager;
    }

    /**
     * Used by DatabaseManager.createHelper; the helper is bound to this context, but onCreate and
     * onUpgrade still read manager.context for resources and preferences.
     */
    public DatabaseHelper(DatabaseManager manager, Context context) {
        super(context, DatabaseManager.DATABASE_NAME, null,
                DatabaseManager.DATABASE_VERSION);
        this.manager = manager;
    }

    /**
     * Runs only when no database file exists yet, so it must produce the full current schema
     * directly; none of the onUpgrade steps run for a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(DatabaseManager.TAG, "DBUtil onCreate...");
        // ID_FLAG is NOT NULL with no default here, so every insert into Theme must supply it;
        // upgraded databases instead got a default of 'flag' in the version 13 step.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'Theme' ('ID' varchar(32) PRIMARY KEY  NOT NULL , 'NAME' varchar(16) NOT NULL , 'EN_NAME' varchar(16) NOT NULL ,'DESC' varchar(128), 'Version' varchar(16), 'TextSize' INTEGER, 'TextColor' varchar(16), 'TextFont' varchar(16), 'TextBackColor' varchar(16), 'TextDisplay' INTEGER, 'PTextSize' INTEGER,'PTextColor' varchar(16), 'PTextFont' varchar(16), 'PTextBackColor' varchar(16), 'PTextDisplay' INTEGER, 'Wallpaper' varchar(32), 'PWallpaper' varchar(32), 'type' INTEGER default -1,'pandaflag' INTEGER default -1, 'versioncode' INTEGER default -1, 'base_density' FLOAT default 1.0, 'ID_FLAG' varchar(16) NOT NULL)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS 'KeyConfig' ('ThemeID' varchar(32), 'AppID' varchar(128), 'ICON' varchar(32),'Text' varchar(32),'Type' varchar(8))");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS 'DOWN_LOG' ('ID' VARCHAR(32), 'ThemeID' VARCHAR(32), 'TIME' VARCHAR(32))");

        db.execSQL("CREATE TABLE IF NOT EXISTS 'CUSTOM_ICON' ('ID' INTEGER PRIMARY KEY  NOT NULL , 'KEY' VARCHAR(128), 'ICON' BLOB, 'FLAG' VARCHAR(1))");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS 'IconHide' ('ID' varchar(128) PRIMARY KEY NOT NULL)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS 'MyTheme' ('ID' INTEGER PRIMARY KEY, 'THEME_NAME' VARCHAR(32), 'FILE_NAME' VARCHAR(48), 'TIME' VARCHAR(20))");
        
        // _id and add_time fill themselves, so an insert only needs data_id, as
        // DatabaseManager.insertDigLog relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS dig_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,data_id INTEGER,add_time timestamp DEFAULT CURRENT_TIMESTAMP);");

        db.execSQL("CREATE TABLE IF NOT EXISTS 'THEME_APP_ADAPTATION' ('app_key' varchar(256) PRIMARY KEY  NOT NULL ,'app_package_name' varchar(128), 'app_class_name' varchar(128))");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS 'Theme_Sound' ('ThemeID' varchar(32), 'SoundKey' varchar(128), 'Sound' varchar(128))");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS 'PANDAHOME_WIDGET' ('_id' INTEGER PRIMARY KEY, 'widgetid' INTEGER, 'layout' INTEGER, 'package' varchar(128), 'classname' varchar(128))");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS 'TODAY_HOTSOFT' ('_id' INTEGER PRIMARY KEY, 'fid' varchar(20), 'title' varchar(64), 'iconurl' varchar(128), 'downloadurl' varchar(128), 'marketurl' varchar(128) )");
        
        db.execSQL(" CREATE TABLE IF NOT EXISTS 'PANDA_CUSTOM_WIDGET_UPGRADE_TIME' ('_id' INTEGER PRIMARY KEY,'upgrade_year_day' INTEGER)");
        
        db.execSQL(" CREATE TABLE IF NOT EXISTS 'PANDA_CUSTOM_WIDGET_UPGRADE' ('_id' INTEGER PRIMARY KEY,'pkgname' varchar(128),'version_code' INTEGER,'upgradeUrl' TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ICON_MASK ('ID' INTEGER PRIMARY KEY NOT NULL, 'IconMask' BLOB, 'BackGround' BLOB, 'FrontGround' BLOB)");
        // The row with ID 1 is inserted with null images first so that the update below, which
        // matches ID = 1, has a row to fill; resetIconMask depends on the same row existing.
        db.execSQL("insert into ICON_MASK values(?, ?, ?, ?)", new Object[] { 1, null, null, null });
        Resources res = manager.context.getResources();
        Drawable maskDa = res.getDrawable(R.drawable.default_icon_mask_10_mask);
        Drawable backDa = res.getDrawable(R.drawable.default_icon_mask_10_background);
        Drawable frontDa = res.getDrawable(R.drawable.default_icon_mask_10_frontground);
        // The drawables pass through IconUtilities.normalizeDrawable before conversion, unlike
        // resetIconMask, which decodes the raw resources directly.
        maskDa = IconUtilities.normalizeDrawable(maskDa, manager.context);
        backDa = IconUtilities.normalizeDrawable(backDa, manager.context);
        frontDa = IconUtilities.normalizeDrawable(frontDa, manager.context);
        Bitmap maskBit = BitmapUtils.drawableToBitmap(maskDa);
        Bitmap backBit = BitmapUtils.drawableToBitmap(backDa);
        Bitmap frontBit = BitmapUtils.drawableToBitmap(frontDa);
        // Each image is stored as PNG bytes in a BLOB column; the update's argument order mask,
        // background, front matches its column list.
        byte[] maskBytes = BitmapUtils.bitmapToPngBytes(maskBit);
        byte[] backBytes = BitmapUtils.bitmapToPngBytes(backBit);
        byte[] frontBytes = BitmapUtils.bitmapToPngBytes(frontBit);
        db.execSQL("update ICON_MASK set IconMask = ?, BackGround = ?, FrontGround = ? where ID = ?",
                new Object[] { maskBytes, backBytes, frontBytes, 1 });
        db.execSQL("CREATE TABLE IF NOT EXISTS 'DefaultLauncherAppInfo' ('app_intent' varchar(128), 'app_pkg' varchar(64), 'app_cls' varchar(64))");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'launcher_lock_app' ('component_name' VARCHAR(32) NOT NULL ,'pkg_name' VARCHAR(16) NOT NULL , 'app_state' NUMERIC(1,0) NOT NULL  DEFAULT 1)");
        
        // The primary key is the pair (_id, id_flag), so the same _id may appear once under each
        // distinct id_flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'launcher_hint' ('_id' INTEGER NOT NULL , 'id_flag' VARCHAR(32) NOT NULL , 'version' VARCHAR(16) NOT NULL  DEFAULT 1,'add_amount' INTEGER NOT NULL  DEFAULT (0) , 'name' VARCHAR(32) ,'preview_url' VARCHAR(32) ,'download_url' VARCHAR(32),'sid' VARCHAR(16), 'upgrade_time' VARCHAR(32), 'hint_state' INTEGER,'minus_amount' INTEGER,'price' VARCHAR(8) NOT NULL, PRIMARY KEY ('_id', 'id_flag'))");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'log_theme_upgrade' ('theme_id_old' VARCHAR(32), 'theme_id_new' VARCHAR(32), 'version' VARCHAR(8), PRIMARY KEY ('theme_id_old'))");
    }

    /**
     * Each block runs when oldVersion is below its number, in ascending order, so steps
     * accumulate: upgrading from 12 to 15 runs the <13, <14 and <15 blocks, while from 14 only the
     * <15 block runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseManager.TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        if (oldVersion < 2) {
            String sql = "CREATE TABLE IF NOT EXISTS 'IconHide' ('ID' varchar(128) PRIMARY KEY NOT NULL)";
            db.execSQL(sql);
        }
        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'MyTheme' ('ID' INTEGER PRIMARY KEY, 'THEME_NAME' VARCHAR(32), 'FILE_NAME' VARCHAR(48), 'TIME' VARCHAR(20))");
        }
        if (oldVersion < 4) {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'THEME_APP_ADAPTATION' ('app_key' varchar(256) PRIMARY KEY  NOT NULL ,'app_package_name' varchar(128), 'app_class_name' varchar(128))");
        }
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'Theme_Sound' ('ThemeID' varchar(32), 'SoundKey' varchar(128), 'Sound' varchar(128))");
        }
        if (oldVersion < 6) {
            // THEME_APP_ADAPTATION is emptied here and again in the version 8 step, so an upgrade
            // from below 6 clears it twice.
            db.execSQL("delete from 'THEME_APP_ADAPTATION'");
        }
        if (oldVersion < 7) {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'PANDAHOME_WIDGET' ('_id' INTEGER PRIMARY KEY, 'widgetid' INTEGER, 'layout' varchar(64), 'package' varchar(128), 'classname' varchar(128))");
        }
        if (oldVersion < 8) {
            db.execSQL("delete from 'THEME_APP_ADAPTATION'");
            db.execSQL("CREATE TABLE IF NOT EXISTS 'TODAY_HOTSOFT' ('_id' INTEGER PRIMARY KEY, 'fid' varchar(20), 'title' varchar(64), 'iconurl' varchar(128), 'downloadurl' varchar(128), 'marketurl' varchar(128) )");
        }
        if (oldVersion < 9) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ICON_MASK ('ID' INTEGER PRIMARY KEY NOT NULL, 'IconMask' BLOB, 'BackGround' BLOB, 'FrontGround' BLOB)");
            // Same pattern as onCreate: insert row 1 with null images, then let resetIconMask fill
            // it.
            db.execSQL("insert into ICON_MASK values(?, ?, ?, ?)", new Object[] { 1, null, null, null});
            manager.resetIconMask(db);
        }
        if (oldVersion < 10) {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'DefaultLauncherAppInfo' ('app_intent' varchar(128), 'app_pkg' varchar(64), 'app_cls' varchar(64))");
        }
        if( oldVersion < 11 ){
            db.execSQL(" CREATE TABLE IF NOT EXISTS 'PANDA_CUSTOM_WIDGET_UPGRADE_TIME' ('_id' INTEGER PRIMARY KEY,'upgrade_year_day' INTEGER)");
            
                    
            // Created here without upgradeUrl; the version 15 step adds that column, so an upgrade
            // from below 11 runs both in order and ends with the same columns as onCreate.
            db.execSQL(" CREATE TABLE IF NOT EXISTS 'PANDA_CUSTOM_WIDGET_UPGRADE' ('_id' INTEGER PRIMARY KEY,'pkgname' varchar(128),'version_code' INTEGER)");
        }
        if( oldVersion < 12 ){
            db.execSQL("CREATE TABLE IF NOT EXISTS 'launcher_lock_app' ('component_name' VARCHAR(32) NOT NULL ,'pkg_name' VARCHAR(16) NOT NULL , 'app_state' NUMERIC(1,0) NOT NULL  DEFAULT 1)");
        }
        if( oldVersion < 13 ){
            //theme
            String sqlDefaultFlag = "ALTER TABLE 'Theme' ADD COLUMN 'ID_FLAG' varchar(16) NOT NULL DEFAULT 'flag'";
            // Adding a NOT NULL column to a table that already has rows needs a DEFAULT, which
            // gives existing themes 'flag' until the update below copies EN_NAME into ID_FLAG.
            db.execSQL(sqlDefaultFlag);
            //launcher hint
            String sqlLauncherHint = "CREATE TABLE IF NOT EXISTS 'launcher_hint' ('_id' INTEGER NOT NULL , 'id_flag' VARCHAR(32) NOT NULL , 'version' VARCHAR(16) NOT NULL  DEFAULT 1,'add_amount' INTEGER NOT NULL  DEFAULT (0) , 'name' VARCHAR(32) ,'preview_url' VARCHAR(32) ,'download_url' VARCHAR(32),'sid' VARCHAR(16), 'upgrade_time' VARCHAR(32), 'hint_state' INTEGER,'minus_amount' INTEGER,'price' VARCHAR(8) NOT NULL, PRIMARY KEY ('_id', 'id_flag'))";
            db.execSQL(sqlLauncherHint);
            //log theme upgrade
            String sqlLogThemeUpgrade = "CREATE TABLE IF NOT EXISTS 'log_theme_upgrade' ('theme_id_old' VARCHAR(32), 'theme_id_new' VARCHAR(32), 'version' VARCHAR(8), PRIMARY KEY ('theme_id_old'))";
            db.execSQL(sqlLogThemeUpgrade);
            // A failure in these two updates is printed and swallowed, so the remaining upgrade
            // steps still run.
            try {
                db.execSQL("update 'Theme' set ID_FLAG = EN_NAME");
                db.execSQL("update 'Theme' set Version = '1'");
            
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if( oldVersion < 14 ) {
            try {
                // When no themeId is stored in the "config" preferences, or it is "0", the icon
                // mask row is rewritten and the wallpaper set to the bundled default; any
                // exception, such as the IOException setResource may throw, is printed and the
                // upgrade goes on.
                SharedPreferences sp = manager.context.getSharedPreferences("config", Context.MODE_PRIVATE);
                String themeId = sp.getString("themeId", null);
                if (themeId == null || themeId.equals("0")) {
                    manager.resetIconMask(db);
                    WallpaperManager.getInstance(manager.context).setResource(R.drawable.default_theme_wallpaper);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try block, so TODAY_HOTSOFT is emptied whether or not the
            // preference branch succeeded.
            db.execSQL("delete from TODAY_HOTSOFT");
        }
        if( oldVersion < 15 ) {
            // onCreate declares this column as TEXT; SQLite gives varchar(256) the same TEXT
            // affinity.
            db.execSQL("ALTER TABLE 'PANDA_CUSTOM_WIDGET_UPGRADE' ADD COLUMN 'upgradeUrl' varchar(256)");
        }
    }
}
