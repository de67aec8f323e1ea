package com.jalnotia.englishdictionary.awabeapp;

import java.util.ArrayList;

public class DefJalnotiaApp {
    public static final int NUM_ADS_APP_TO_RATING = 3;
    public static final int NUM_RANDOM_ADS = 2;

    //define message request and response
    public static final int MESS_ID_GET_LIST_APP_JALNOTIA = 0;
    public static final int MESS_ID_HOME_COPY_JALNOTIA_APP_DB = 1;

    //jalnotia db app
    public static ArrayList<AppEntry> appList = new ArrayList<>();
    /**
     * Folder name passed to getStorageDirByMinFreeSpace by both the copy step and JalnotiaAppDB.
     */
    public static final String  SDCARD_FOLDER			= "com.jalnotia";
    public static final String  SDCARD_JALNOTIA_DB_OLD     = "jalnotia_app_v10.db";

    /**
     * An icon URL is this prefix, the icon name, then TYPE_IMAGE_ICON_APP.
     */
    public static final String  URL_ICON_APP            = "http://203.0.113.10/data/app/otherapp/icon/";
    // + strIcon + ".png"
    public static final String  TYPE_IMAGE_ICON_APP     = ".png";

    // List return code
    public static final int		RST_CODE_OK				= 200;
    public static final int		RST_CODE_FAIL			= 1;
    public static final int		RST_CODE_CANCEL			= 2;
    public static final int		RST_CODE_NO_SDCARD		= 3;
    /**
     * Same value JalnotiaAppController sets when no storage folder has enough free space.
     */
    public static final int		RST_CODE_FAIL_SDCARD	= 300;
}
