package com.galrarix.lib.sdk.glide;

public final class R {

	public static final class bool {

		public static final int abc_action_bar_embed_tabs = 2130968576;
	}

	public static final class attr {

		public static final int coordinatorLayoutStyle = 2130903193;
		public static final int font = 2130903234;
		public static final int fontProviderAuthority = 2130903236;
		public static final int fontProviderCerts = 2130903237;
		public static final int fontProviderFetchStrategy = 2130903238;
		public static final int fontProviderFetchTimeout = 2130903239;
		public static final int fontProviderPackage = 2130903240;
		public static final int fontProviderQuery = 2130903241;
		public static final int fontStyle = 2130903242;
		public static final int fontWeight = 2130903243;
		public static final int keylines = 2130903278;
		public static final int layout_anchor = 2130903281;
		public static final int layout_anchorGravity = 2130903282;
		public static final int layout_behavior = 2130903283;
		public static final int layout_dodgeInsetEdges = 2130903327;
		public static final int layout_insetEdge = 2130903336;
		public static final int layout_keyline = 2130903337;
		public static final int statusBarBackground = 2130903493;
	}

	public static final class color {

		public static final int notification_action_color_filter = 2131034263;
		public static final int notification_icon_bg_color = 2131034264;
		public static final int ripple_material_light = 2131034298;
		public static final int secondary_text_default_material_light = 2131034301;
	}

	public static final class dimen {

		public static final int compat_button_inset_horizontal_material = 2131099730;
		public static final int compat_button_inset_vertical_material = 2131099731;
		public static final int compat_button_padding_horizontal_material = 2131099732;
		public static final int compat_button_padding_vertical_material = 2131099733;
		public static final int compat_control_corner_material = 2131099734;
		public static final int notification_action_icon_size = 2131099789;
		public static final int notification_action_text_size = 2131099790;
		public static final int notification_big_circle_margin = 2131099791;
		public static final int notification_content_margin_start = 2131099792;
		public static final int notification_large_icon_height = 2131099793;
		public static final int notification_large_icon_width = 2131099794;
		public static final int notification_main_column_padding_top = 2131099795;
		public static final int notification_media_narrow_margin = 2131099796;
		public static final int notification_right_icon_size = 2131099797;
		public static final int notification_right_side_padding_top = 2131099798;
		public static final int notification_small_icon_background_padding = 2131099799;
		public static final int notification_small_icon_size_as_large = 2131099800;
		public static final int notification_subtext_size = 2131099801;
		public static final int notification_top_pad = 2131099802;
		public static final int notification_top_pad_large_text = 2131099803;
	}

	public static final class drawable {

		public static final int notification_action_background = 2131165376;
		public static final int notification_bg = 2131165377;
		public static final int notification_bg_low = 2131165378;
		public static final int notification_bg_low_normal = 2131165379;
		public static final int notification_bg_low_pressed = 2131165380;
		public static final int notification_bg_normal = 2131165381;
		public static final int notification_bg_normal_pressed = 2131165382;
		public static final int notification_icon_background = 2131165383;
		public static final int notification_template_icon_bg = 2131165384;
		public static final int notification_template_icon_low_bg = 2131165385;
		public static final int notification_tile_bg = 2131165386;
		public static final int notify_panel_notification_icon_bg = 2131165387;
	}

	public static final class id {

		public static final int action_container = 2131230734;
		public static final int action_divider = 2131230736;
		public static final int action_image = 2131230737;
		public static final int action_text = 2131230743;
		public static final int actions = 2131230745;
		public static final int async = 2131231062;
		public static final int blocking = 2131231076;
		public static final int bottom = 2131231081;
		public static final int chronometer = 2131231145;
		public static final int end = 2131231253;
		public static final int forever = 2131231310;
		public static final int icon = 2131231467;
		public static final int icon_group = 2131231468;
		public static final int info = 2131231521;
		public static final int italic = 2131231528;
		public static final int left = 2131231648;
		public static final int line1 = 2131231652;
		public static final int line3 = 2131231653;
		public static final int none = 2131231743;
		public static final int normal = 2131231744;
		public static final int notification_background = 2131231745;
		public static final int notification_main_column = 2131231746;
		public static final int notification_main_column_container = 2131231747;
		public static final int right = 2131232224;
		public static final int right_icon = 2131232227;
		public static final int right_side = 2131232228;
		public static final int start = 2131232464;
		public static final int tag_transition_group = 2131232490;
		public static final int text = 2131232496;
		public static final int text2 = 2131232497;
		public static final int time = 2131232506;
		public static final int title = 2131232507;
		public static final int top = 2131232515;
	}

	public static final class integer {

		public static final int status_bar_notification_info_maxnum = 2131296266;
	}

	public static final class layout {

		public static final int notification_action = 2131362054;
		public static final int notification_action_tombstone = 2131362055;
		public static final int notification_template_custom_big = 2131362062;
		public static final int notification_template_icon_group = 2131362063;
		public static final int notification_template_part_chronometer = 2131362067;
		public static final int notification_template_part_time = 2131362068;
	}

	public static final class string {

		public static final int status_bar_notification_info_overflow = 2131559181;
	}

	public static final class style {

		public static final int TextAppearance_Compat_Notification = 2131624190;
		public static final int TextAppearance_Compat_Notification_Info = 2131624191;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131624193;
		public static final int TextAppearance_Compat_Notification_Time = 2131624196;
		public static final int TextAppearance_Compat_Notification_Title = 2131624198;
		public static final int Widget_Compat_NotificationActionContainer = 2131624319;
		public static final int Widget_Compat_NotificationActionText = 2131624320;
		public static final int Widget_Support_CoordinatorLayout = 2131624332;
	}

	public static final class styleable {

		public static final int[] CoordinatorLayout = new int[] { 0x7f0300ee, 0x7f0301c5 };
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		public static final int[] CoordinatorLayout_Layout = new int[] { 0x10100b3, 0x7f0300f1, 0x7f0300f2, 0x7f0300f3,
				0x7f03011f, 0x7f030128, 0x7f030129 };
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;
		public static final int[] FontFamily = new int[] { 0x7f0300c4, 0x7f0300c5, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8,
				0x7f0300c9 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = new int[] { 0x1010532, 0x1010533, 0x101053f, 0x7f0300c2,
				0x7f0300ca, 0x7f0300cb };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;
	}
}
