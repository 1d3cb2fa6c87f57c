package com.caldeza.free.minttbag.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URIs of the tables served by MintTBagProvider
 */
public class MintTBagContract {
    
    /**
     * the uri for travels
     */
    public final static class TravelsColumns implements BaseColumns {
        
        /**
         * Append a row id with ContentUris.withAppendedId to address a single travel.
         */
        public static final Uri contentUri = Uri.parse("content://com.free.minttbag.provider.MintTBagProvider/travels");
    }
    
    /**
     * the uri for items of a travel
     */
    public final static class ItemsColumns implements BaseColumns {
        
        /**
         * Collection URI for items. Both insert and bulkInsert accept it.
         */
        public static final Uri contentUri = Uri.parse("content://com.free.minttbag.provider.MintTBagProvider/items");
    } 
    
    /**
     * the uri for travel item list images
     */
    public final static class ImagesColumns implements BaseColumns {
        
        public static final Uri contentUri = Uri.parse("content://com.free.minttbag.provider.MintTBagProvider/images");
    } 
}
