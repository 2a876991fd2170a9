package com.calsalio.zbar;

public final class R {
	public static final class layout {
		public static final int captrue_layout = 2130968667;
	}

	public static final class id {
		public static final int _zbar_light = 2131624356;
		public static final int _zbar_picture = 2131624354;
		public static final int bottom_lay = 2131624355;
		public static final int capture_container = 2131624343;
		public static final int capture_crop_view = 2131624346;
		public static final int capture_error_mask = 2131624345;
		public static final int capture_mask_bottom = 2131624351;
		public static final int capture_mask_left = 2131624348;
		public static final int capture_mask_right = 2131624350;
		public static final int capture_mask_top = 2131624349;
		public static final int capture_preview = 2131624344;
		public static final int capture_restart_scan = 2131624353;
		public static final int capture_scan_mask = 2131624347;
		public static final int capture_scan_tips = 2131624352;
	}

	public static final class drawable {
		public static final int borad_lay = 2130837650;
		public static final int select_file_brower = 2130838114;
		public static final int select_light_ = 2130838115;
		public static final int zbar_a4b = 2130838180;
		public static final int zbar_a4e = 2130838181;
		public static final int zbar_a4h = 2130838182;
		public static final int zbar_a4i = 2130838183;
		public static final int zbar_a4j = 2130838184;
		public static final int zbar_camera_nor = 2130838185;
		public static final int zbar_camera_sel = 2130838186;
		public static final int zbar_light_nor = 2130838187;
		public static final int zbar_light_sel = 2130838188;
	}
}
