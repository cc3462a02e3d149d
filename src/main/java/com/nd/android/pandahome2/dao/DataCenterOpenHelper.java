/*
 * Creates and versions the SQLite file data_center.db that the catalog DAO reads. Android's
 * SQLiteOpenHelper calls onCreate the first time the file is opened. onCreate builds
 * APPLICATION_CATALOG, seeds it with thirteen default catalogs, then builds APPLICATION. The seed
 * labels and icon resource names come through the owning DataCenterDb's context, so that context
 * must be set before the database is first opened. At version 1, onUpgrade only logs and leaves
 * tables and rows unchanged.
 */
package com.nd.android.pandahome2.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.android.pandahomepro.R;

//数据库版本定义：
/*
版本1
1. APPLICATION_CATALOG表 记录应用的分类以及分类的排序号
2. APPLICATION 表记录在手机上安装的应用以及应用的分类
 */
class DataCenterOpenHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "data_center.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files. That method alters
	 * nothing, so a column added to onCreate would reach only newly created databases.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Owner whose context field supplies strings and resource names while the default rows are
	 * built.
	 */
	final DataCenterDb dataCenter;
	
	public DataCenterOpenHelper(DataCenterDb dataCenter, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.dataCenter = dataCenter;
	}

	/**
	 * 创建分类表和应用表,并插入默认的分类信息
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v("DBUtil", "DBUtil onCreate...");
		// Column order here fixes the order of values in insertDefaultCatalogs, whose inserts give
		// no column list; reordering columns would shift every seeded value.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'APPLICATION_CATALOG' ('_id' INTEGER PRIMARY KEY, 'label' varchar(128), 'res_type' INTEGER default 0, 'res_package_name' varchar(128), 'res_name' varchar(128), 'orderno' INTEGER, 'catalog_key' INTEGER, 'type' INTEGER" + ")");
		// Seeding runs between the two CREATE statements. The rows carry explicit _id values 0–12,
		// so ids assigned later by AppCatalogDao.insertCatalog start above 12.
		insertDefaultCatalogs(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS 'APPLICATION' ('_id' INTEGER PRIMARY KEY, 'label' varchar(128), 'app_package' varchar(256), 'app_class' varchar(256), 'app_catagory' INTEGER, 'icon' BLOB, 'use_count' INTEGER default 0, 'update_time' INTEGER default 0, 'is_system_app' INTEGER )");
	}

	/**
	 * 目前只记录升级日志,不修改表结构
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs the two versions; schema and data stay as created by onCreate.
		Log.w("DBUtil", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
	}

	// 插入默认的分类信息
	private void insertDefaultCatalogs(SQLiteDatabase db) {
		// Each insert lists values in table-column order: _id, label, res_type (always 0),
		// res_package_name (always empty), res_name, orderno, catalog_key and type. res_name holds
		// the drawable's full resource name in package:type/entry form.
		StringBuilder sb = null;
		// 插入 {未归类} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		// For example, this row becomes _id 0, the localized uncategorized label, res_type 0, an
		// empty res_package_name, the header icon's resource name, orderno 0, catalog_key -100 and
		// type 0.
		sb.append(0).append(",'").append(dataCenter.context.getString(R.string.app_catalog_uncategorized)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_unclassified_icon)).append("',");
		sb.append(0).append(",").append(-100).append(",").append(0).append(")");
		db.execSQL(sb.toString());

		// 插入 {系统工具} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(1).append(",'").append(dataCenter.context.getString(R.string.app_catalog_system_tool)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_system_icon)).append("',");
		// From here on each row has orderno equal to its _id and type 1000, so only the
		// uncategorized row has type 0. catalog_key holds a different negative value for every
		// row.
		sb.append(1).append(",").append(-1200).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {实用软件} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(2).append(",'").append(dataCenter.context.getString(R.string.app_catalog_application_soft)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_software_icon)).append("',");
		sb.append(2).append(",").append(-1300).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {游戏娱乐} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(3).append(",'").append(dataCenter.context.getString(R.string.app_catalog_game_entertainment)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_game_icon)).append("',");
		sb.append(3).append(",").append(-200).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {即时通讯} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(4).append(",'").append(dataCenter.context.getString(R.string.app_catalog_communication_char)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_chat_icon)).append("',");
		sb.append(4).append(",").append(-300).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {社区论坛} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(5).append(",'").append(dataCenter.context.getString(R.string.app_catalog_network_community)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_community_icon)).append("',");
		sb.append(5).append(",").append(-400).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {资讯辞典} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(6).append(",'").append(dataCenter.context.getString(R.string.app_catalog_information_dictionary)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_info_icon)).append("',");
		sb.append(6).append(",").append(-500).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {读书阅读} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(7).append(",'").append(dataCenter.context.getString(R.string.app_catalog_reading_books)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_read_icon)).append("',");
		sb.append(7).append(",").append(-600).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {生活购物} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(8).append(",'").append(dataCenter.context.getString(R.string.app_catalog_life_shop)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_shopping_icon)).append("',");
		sb.append(8).append(",").append(-700).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {办公财务} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(9).append(",'").append(dataCenter.context.getString(R.string.app_catalog_office_financial)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_office_icon)).append("',");
		sb.append(9).append(",").append(-800).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {旅游地图} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(10).append(",'").append(dataCenter.context.getString(R.string.app_catalog_travel_map)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_travel_icon)).append("',");
		sb.append(10).append(",").append(-900).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {美化壁纸} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(11).append(",'").append(dataCenter.context.getString(R.string.app_catalog_beautiful_wallpaper)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_beauty_icon)).append("',");
		sb.append(11).append(",").append(-1000).append(",").append(1000).append(")");
		db.execSQL(sb.toString());

		// 插入 {视频影像} 分类信息
		sb = new StringBuilder("insert into 'APPLICATION_CATALOG' values(");
		sb.append(12).append(",'").append(dataCenter.context.getString(R.string.app_catalog_video_image)).append("',");
		sb.append(0).append(",'','").append(dataCenter.context.getResources().getResourceName(R.drawable.panda_box_category_item_header_entertainment_icon)).append("',");
		// Last seed row: ids and orderno both run 0–12 without gaps, so getAllCatalogs first
		// returns these thirteen rows in the order they were inserted.
		sb.append(12).append(",").append(-1100).append(",").append(1000).append(")");
		db.execSQL(sb.toString());
	}
}
