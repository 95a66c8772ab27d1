// Stand-in for the kinfoc reporting SDK's KInfocClientAssist (not served by any registry): nothing
// is sent; a report the installed controller allows is kept as one line "table data" in
// kinfoc_reports.txt under the installed InfocCommonBase's files folder.
package com.cm.kinfoc;

import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.kinfoc.base.InfocServerControllerBase;
import com.cm.kinfoc.base.InfocServerControllerBase.CONTROLLERTYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class KInfocClientAssist {

	public static final String REPORT_FILE = "kinfoc_reports.txt";

	private static KInfocClientAssist mInstance = null;

	public static synchronized KInfocClientAssist getInstance() {
		if (mInstance == null) {
			mInstance = new KInfocClientAssist();
		}
		return mInstance;
	}

	public void forceReportData(final String tbl, final String data) {
		InfocServerControllerBase controller = InfocServerControllerBase.getInstance();
		if (controller == null) {
			return;
		}
		controller.getInfocRepPrivateDataAval(new InfocServerControllerBase.IResultCallback() {
			@Override
			public void onResult(CONTROLLERTYPE type, boolean result, Object obj) {
				if (result) {
					keep(tbl, data);
				}
			}
		});
	}

	private synchronized void keep(String tbl, String data) {
		InfocCommonBase common = InfocCommonBase.getInstance();
		File dir = common == null ? null : common.getFilesDir();
		if (dir == null) {
			return;
		}
		Writer out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(new File(dir, REPORT_FILE), true), "UTF-8");
			out.write(tbl + " " + data + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
