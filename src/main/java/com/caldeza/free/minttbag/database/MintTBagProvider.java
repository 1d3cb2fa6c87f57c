package com.caldeza.free.minttbag.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Content provider over three SQLite tables: travels, items and images. Each table has a
 * collection URI and a single-row "/#" URI.
 */
public class MintTBagProvider extends ContentProvider{
		
	// 고유 DB헬퍼 선언
	private DatabaseHelper dbHelper;			
	
	// 각 테이블과 이미지 파일경로 테이블을 위한 프로젝션 맵을 구현 및 초기화 과정.
	private static HashMap<String, String> travelProjectionMap;
	/**
	 * Projection maps are identity mappings. Any column requested in query() that is not listed
	 * here is rejected by SQLiteQueryBuilder.
	 */
	private static HashMap<String, String> itemProjectionMap;
	private static HashMap<String, String> imageProjectionMap;
	
	static {
		travelProjectionMap = new HashMap<String, String>();
		travelProjectionMap.put("_id", "_id");
		travelProjectionMap.put("travel_name", "travel_name");
		travelProjectionMap.put("travel_type", "travel_type");
		travelProjectionMap.put("user_item_list", "user_item_list");		
		travelProjectionMap.put("member_list", "member_list");
		
		itemProjectionMap = new HashMap<String, String>();
		itemProjectionMap.put("_id", "_id");
		itemProjectionMap.put("travel_id", "travel_id");
		itemProjectionMap.put("item_status", "item_status");
		itemProjectionMap.put("item_name", "item_name");
		itemProjectionMap.put("member_assign", "member_assign");
		itemProjectionMap.put("item_memo", "item_memo");
		itemProjectionMap.put("item_priority", "item_priority");
				
		imageProjectionMap = new HashMap<String, String>();
		imageProjectionMap.put("_id", "_id");
		imageProjectionMap.put("travel_id", "travel_id");
		imageProjectionMap.put("item_title", "item_title");
		imageProjectionMap.put("item_path", "item_path");
		imageProjectionMap.put("map_address", "map_address");
		imageProjectionMap.put("map_coordinate_Latitude", "map_coordinate_Latitude");		
		imageProjectionMap.put("map_coordinate_longitude", "map_coordinate_longitude");
	}


	// Uri가 뜻하는 각 대상을 식별
	private static final int S_TRAVELS = 1;		// 여행 목록 전체를 대상으로 가리킬 때는 num == 1
	private static final int ID_TRAVEL = 2;		// 단일 여행 객체를 대상으로 가리킬 때는 num == 2
	private static final int S_ITEMS = 3;		// 아이템 목록 전체를 대상으로 가리킬 때는 num == 3
	private static final int ID_ITEM = 4;		// 단일 아이템 객체를 대상으로 가리킬 때는 num == 4
	private static final int S_ITEM_IMAGES = 5;	// 사진 목록 전체를 대상으로 가리킬 때는 num == 5
	private static final int ID_ITEM_IMAGES = 6;	// 단일 사진 객체를 대상으로 가리킬 때는 num == 6
	private static final UriMatcher uriMatcher;			// URI 매처 선언
	
	// Uri를 식별하기 위해 URI 매처에 각 대상 Uri와 해당 숫자를 지정해 놓음
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// This authority string must match the one used in MintTBagContract, or the contract URIs
		// will not match here.
		uriMatcher.addURI("com.free.minttbag.provider.MintTBagProvider", "travels",S_TRAVELS);
		uriMatcher.addURI("com.free.minttbag.provider.MintTBagProvider", "travels/#",ID_TRAVEL);
		uriMatcher.addURI("com.free.minttbag.provider.MintTBagProvider", "items",S_ITEMS);
		uriMatcher.addURI("com.free.minttbag.provider.MintTBagProvider", "items/#",ID_ITEM);
		uriMatcher.addURI("com.free.minttbag.provider.MintTBagProvider", "images",S_ITEM_IMAGES);
		uriMatcher.addURI("com.free.minttbag.provider.MintTBagProvider", "images/#",ID_ITEM_IMAGES);
	}
	
	// 식별된 숫자를 가지고 테이블이름을 가져오기 위한 함수 
	// 여기서 주목할 점은 보통은 단일 객체, 그리고 여러 개의 객체 리스트를 가리키는 리스트의 테이블은 같기 때문에 각 경우에 대한 테이블 이름을 공통으로 설정할 수 있다.
	private String getTableName(int match){
		
		String tableName = null;
		
		switch (match) {
		case S_TRAVELS:
		case ID_TRAVEL:
			tableName =  "travels";
			break;
		case S_ITEMS:
		case ID_ITEM:
			tableName =  "items";
			break;
		case S_ITEM_IMAGES:
		case ID_ITEM_IMAGES:
			tableName =  "images";
			break;
		}
		
		return tableName;
	}
		
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		int count;
		String id;		
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case S_TRAVELS:
			// delete all rows matching the selection
			// the "where" param is optional but still there
			count = db.delete("travels", selection, selectionArgs);
			break;
		case ID_TRAVEL:
			// delete a single row by its id
			id = uri.getPathSegments().get(1);
			count = db.delete("travels","_id"
							+ "=" + id+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		case S_ITEMS:
			count = db.delete("items", selection, selectionArgs);
			break;
		case ID_ITEM:
			id = uri.getPathSegments().get(1);
			count = db.delete("items","_id"
							+ "=" + id+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),selectionArgs);
			break;
		case S_ITEM_IMAGES:
			count = db.delete("images", selection, selectionArgs);
			break;
		case ID_ITEM_IMAGES:
			id = uri.getPathSegments().get(1);
			count = db.delete("images","_id"
							+ "=" + id+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the URI that was passed in are notified, even when zero rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		// return the number of rows deleted to caller
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case S_TRAVELS:
			return "vnd.android.cursor.dir/vnd.minttbag.travel";
		case ID_TRAVEL:
			return "vnd.android.cursor.item/vnd.minttbag.travel";
		case S_ITEMS:
			return "vnd.android.cursor.dir/vnd.minttbag.item";
		case ID_ITEM:
			return "vnd.android.cursor.item/vnd.minttbag.item";
		case S_ITEM_IMAGES:
			return "vnd.android.cursor.dir/vnd.minttbag.image";
		case ID_ITEM_IMAGES:
			return "vnd.android.cursor.item/vnd.minttbag.image";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		String tableName = getTableName(uriMatcher.match(uri));
		
		// Unknown URIs return null here, so the default case of the following switch is never
		// reached for insert.
		if (tableName == null) return null;
		
		ContentValues contentValues;
		if (values != null) {
			contentValues = new ContentValues(values);
		} else {
			contentValues = new ContentValues();
		}

		// Only collection URIs are accepted for insert. Single-row URIs fall through to
		// IllegalArgumentException.
		long rowId = 0;
		Uri contentUri=null;
		// Validate the requested uri
		switch (uriMatcher.match(uri)) {
		case S_TRAVELS:
			// 필요한 값이 모두 들어 있는지 확인 (빈칸 테스트)
			contentUri=MintTBagContract.TravelsColumns.contentUri;
			if (values.containsKey("travel_name") == false||
					values.containsKey("travel_type") == false||
					values.containsKey("member_list") == false){
				// Missing required keys are only logged, and the insert still proceeds. values is
				// dereferenced here, so a null values argument throws NullPointerException on
				// these URIs.
				try {
					throw new SQLException("There are unfilled data.");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			break;
		case S_ITEMS:
			contentUri=MintTBagContract.ItemsColumns.contentUri;
			if (values.containsKey("travel_id") == false||
					values.containsKey("item_status") == false||
					values.containsKey("item_name") == false||
					values.containsKey("member_assign") == false||
					values.containsKey("item_priority") == false||
					values.containsKey("item_memo") == false){
				try {
					throw new SQLException("There are unfilled data.");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			break;
		case S_ITEM_IMAGES:
			contentUri=MintTBagContract.ImagesColumns.contentUri;
			if (values.containsKey("travel_id") == false||
					values.containsKey("item_title") == false||
					values.containsKey("item_path") == false||
					values.containsKey("map_address") == false||
					values.containsKey("map_coordinate_Latitude") == false||
					values.containsKey("map_coordinate_longitude") == false){
				try {
					throw new SQLException("There are unfilled data.");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		rowId = db.insert(tableName, null, contentValues);

		// If the insert succeeded, the rowId exists
		if (rowId > 0) {
			// proper uri for table
			Uri insertUri = ContentUris.withAppendedId(contentUri, rowId);
			getContext().getContentResolver().notifyChange(insertUri, null);
			return insertUri;
		}

		try {
			throw new SQLException("Failed to insert row into " + uri);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Accepts only the items and images collections. All rows are inserted in one transaction: any
	 * failed row rolls back the whole batch and the method returns 0.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		
		int query_num = 0;
		int match = uriMatcher.match(uri);
		String tableName = null;
		
		switch (match) {
		case S_ITEMS:
			tableName = "items";
			query_num = values.length;
			break;
			
		case S_ITEM_IMAGES:
			tableName = "images";
			query_num = values.length;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		SQLiteDatabase sqldb = dbHelper.getWritableDatabase();
		
		sqldb.beginTransaction();
		try {
			for (ContentValues value : values) {
				
				if (sqldb.insertOrThrow(tableName, null, value) <= 0) {
					throw new SQLException("Failed to insert row into " + uri);
				}
			}
			sqldb.setTransactionSuccessful();
			// Observers are notified once per batch, not once per row.
			getContext().getContentResolver().notifyChange(uri, null);
			return query_num;
		} catch (SQLException e){
			e.printStackTrace();
		}finally {
			sqldb.endTransaction();
		}
		return 0;
	}

	@Override
	public boolean onCreate() {
		// permit a fast startup
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		Cursor ret = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
        String tableName = getTableName(uriMatcher.match(uri));
        if(tableName==null) return ret;
        
        switch (uriMatcher.match(uri)) {
        case S_TRAVELS:
        	qb.setTables("travels");
        	qb.setProjectionMap(travelProjectionMap);
            break;
        case ID_TRAVEL:
        	qb.setTables("travels");
        	qb.setProjectionMap(travelProjectionMap);
        	// This restricts the query to the id from the URI. The caller's selection is still
        	// applied on top of it.
        	qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
            break;
        case S_ITEMS:
        	qb.setTables("items");
        	qb.setProjectionMap(itemProjectionMap);
        	break;
        case ID_ITEM:
        	qb.setTables("items");
        	qb.setProjectionMap(itemProjectionMap);
        	qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
            break;
        case S_ITEM_IMAGES:
            qb.setTables("images");
            qb.setProjectionMap(imageProjectionMap);
            break;
        case ID_ITEM_IMAGES:
        	qb.setTables("images");
        	qb.setProjectionMap(imageProjectionMap);
        	qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // Newest rows come first when no sort order is given.
            orderBy = "_id DESC";
        } else {
            orderBy = sortOrder;
        }
        
        // Get the database and run the query
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ret = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        
        // Tell the cursor what uri to watch, so it knows when its source data changes
        ret.setNotificationUri(getContext().getContentResolver(), uri);
		
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int count;
		String idTarget;		
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case S_TRAVELS:
			// update all rows matching the selection
			// the "where" param is optional but still there
			count = db.update("travels", values, selection, selectionArgs);
			break;
		case ID_TRAVEL:
			// update a single row by its id
			idTarget = uri.getPathSegments().get(1);
			count = db.update("travels",values,"_id"
							+ "=" + idTarget + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		case S_ITEMS:
			count = db.update("items",values,selection,selectionArgs);
			break;
		case ID_ITEM:
			idTarget = uri.getPathSegments().get(1);
			count = db.update("items",values,"_id"
					 + "=" + idTarget+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),selectionArgs);
			break;
		case S_ITEM_IMAGES:
			count = db.update("images",values,selection,selectionArgs);
			break;
		case ID_ITEM_IMAGES:
			idTarget = uri.getPathSegments().get(1);
			count = db.update("images",values,"_id"
							+ "=" + idTarget+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		getContext().getContentResolver().notifyChange(uri, null);

		// return the number of rows updated to caller
		return count;
	}
	
	// DB를 생성하기 위한 헬퍼 클래스
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// DB의 이름과 버전 지정
			super(context, "mint_travelbag.db", null, 3);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 여행 데이터를 저장할 테이블 생성
			db.execSQL("CREATE TABLE " + "travels" + " ("
					+ "_id" + " INTEGER PRIMARY KEY,"
					+ "travel_name" + " TEXT,"
					+ "travel_type" + " INTEGER,"
					+ "user_item_list" + " TEXT,"
					+ "member_list" + " TEXT"
					+ ");");
			// 짐 데이터를 저장할 테이블 생성
			db.execSQL("CREATE TABLE " + "items" + " ("
					+ "_id" + " INTEGER PRIMARY KEY,"
					+ "travel_id" + " INTEGER,"
					+ "item_name" + " TEXT,"
					+ "item_status" + " INTEGER,"
					+ "member_assign" + " TEXT,"
					+ "item_priority" + " INTEGER,"
					+ "item_memo" + " TEXT"
					+ ");");
			// 사진 데이터(위도, 경도 포함)를 저장할 테이블 생성 
			db.execSQL("CREATE TABLE " + "images" + " ("
					+ "_id" + " INTEGER PRIMARY KEY,"
					+ "travel_id" + " INTEGER,"
					+ "item_title" + " TEXT,"
					+ "item_path" + " TEXT,"
					+ "map_address" + " TEXT,"
					+ "map_coordinate_Latitude" + " DOUBLE,"
					+ "map_coordinate_longitude" + " DOUBLE"
					+ ");");
		}

		@Override	
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 버전 업그레이드시 데이터의 호환성을 위한 테이블 및 내용 갱신을 담당하는 함수 
			if(newVersion > oldVersion){
				// 버전 1에서 올라올 때, 아이템의 우선 순위 열과 사진 테이블을 추가 
				if(oldVersion == 1){
					db.execSQL("ALTER TABLE "+ "items"+" ADD COLUMN "+"item_priority" +" INTEGER");
					db.execSQL("CREATE TABLE " + "images" + " ("
							+ "_id" + " INTEGER PRIMARY KEY,"
							+ "travel_id" + " INTEGER,"
							+ "item_title" + " TEXT,"
							+ "item_path" + " TEXT"
							+ ");");
				}
				// 버전 3으로 올라올 때, 사진 테이블에 지도용 위치 정보 열을 추가
				if(newVersion == 3){
					db.execSQL("ALTER TABLE "+ "images" +" ADD COLUMN "+ "map_address" +" TEXT");
					db.execSQL("ALTER TABLE "+ "images"+" ADD COLUMN "+ "map_coordinate_Latitude" +" DOUBLE");
					db.execSQL("ALTER TABLE "+ "images" +" ADD COLUMN "+ "map_coordinate_longitude" +" DOUBLE");
				}
			}
		}
	}
}
