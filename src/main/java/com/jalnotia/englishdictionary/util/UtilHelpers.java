/*
 * Deletes two old dictionary database files from a fixed folder on shared external storage, each
 * on its own background task. DeleteDbOld starts both tasks; each builds the file path from the
 * folder, its name and the .sqlite suffix, deletes the file if present, and returns true only when
 * the file existed.
 */
package com.jalnotia.englishdictionary.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class UtilHelpers {
	private static final String PACKAGE_NAME = "com.jalnotia.dictionary";
	private static final String TYPE_DATABASE = ".sqlite";
	private static final String SD_CARD_FOLDER = "Dictionary";

	/**
	 * The path uses the fixed PACKAGE_NAME under the external storage root, not the app's own data
	 * directory.
	 */
	private static String getDatabaseFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/" + PACKAGE_NAME + "/databases/";
	}

	public static void DeleteDbOld(Context context) {
		new DeleteDbAsyncTask("en-vi-v2", context).execute();
		new DeleteDbAsyncTask("vi-en-v2", context).execute();
	}

	private static class DeleteDbAsyncTask extends
			AsyncTask<String, Boolean, Boolean> {
		String dbName;
		Context mContext;

		public DeleteDbAsyncTask(String _dbName, Context context) {
			this.dbName = _dbName;
			this.mContext = context;
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				// Builds a path such as <external
				// storage>/Android/data/com.jalnotia.dictionary/databases/en-vi-v2.sqlite.
				File f = new File(getDatabaseFolder() + dbName + TYPE_DATABASE);
				if (f.exists()) {
					f.delete();
					// The result of delete is not checked, so true means only that the file
					// existed.
					return true;
				}
			} catch (Exception ex) {
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean newDB) {

		}
	}

}
