/*
 * Shows the logo screen, opens the view, and calls LoadACT once per frame until it reports the
 * load done, then darkens the view and returns.
 */
package com.MelnoTra.game.YooNinja_Plus;

import oms.GameEngine.C_Lib;

public class C_Loading {
	private C_Lib cLib;

	public C_Loading(C_Lib clib) {
		cLib = clib;
	}

	public void run() {
		cLib.getGameCanvas().LoadText(R.drawable.scr_logo, 0, 0);
		cLib.ViewOpen(C_StaticData.C_VIEWOPENSPEED);
		while (true) {
			cLib.ClearACT();
			if (cLib.getGameCanvas().LoadACT(0, R.raw.opeapp)) {
				// 載入完成後跳出迴圈
				cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
				break;
			}
			cLib.WaitBLK();
		}
	}
}
