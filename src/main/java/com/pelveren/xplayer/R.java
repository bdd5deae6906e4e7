package com.pelveren.xplayer;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int ic_back = 2131165308;
        public static final int ic_brightness = 2131165309;
        public static final int ic_enlarge = 2131165310;
        public static final int ic_narrow = 2131165321;
        public static final int ic_pause = 2131165322;
        public static final int ic_play = 2131165323;
        public static final int ic_thumb = 2131165324;
        public static final int ic_volume_off = 2131165325;
        public static final int ic_volume_up = 2131165326;
        public static final int x_video_player_center_bg = 2131165378;
        public static final int x_video_player_progressbar = 2131165379;

        private drawable() {
        }
    }

    public static final class id {

        public static final int app_video_fastForward = 2131230796;
        public static final int video_ctrl_back = 2131231270;
        public static final int video_ctrl_brightness_tv = 2131231271;
        public static final int video_ctrl_current = 2131231272;
        public static final int video_ctrl_display_box = 2131231273;
        public static final int video_ctrl_display_brightness = 2131231274;
        public static final int video_ctrl_display_seek = 2131231275;
        public static final int video_ctrl_display_tips = 2131231276;
        public static final int video_ctrl_display_tips_tv = 2131231277;
        public static final int video_ctrl_display_volume = 2131231278;
        public static final int video_ctrl_fastForward_all = 2131231279;
        public static final int video_ctrl_fastForward_target = 2131231280;
        public static final int video_ctrl_loading = 2131231281;
        public static final int video_ctrl_play = 2131231282;
        public static final int video_ctrl_progress = 2131231283;
        public static final int video_ctrl_size = 2131231284;
        public static final int video_ctrl_title = 2131231285;
        public static final int video_ctrl_total = 2131231286;
        public static final int video_ctrl_volume_icon = 2131231287;
        public static final int video_ctrl_volume_tv = 2131231288;
        public static final int video_surface = 2131231302;
        public static final int view_player_ctrl = 2131231340;
        public static final int view_x_video_player = 2131231345;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_x_player = 2131427462;

        public static final int view_x_player_bottom = 2131427463;
        public static final int view_x_player_center = 2131427464;
        public static final int view_x_player_control = 2131427465;
        public static final int view_x_player_top = 2131427466;

        private layout() {
        }
    }

    public static final class string {

        public static final int tips_retry_play = 2131689675;
        public static final int tips_unsupport_video = 2131689676;

        private string() {
        }
    }

    public static final class style {

        public static final int XVideoPlayerSeekBarTheme = 2131755710;

        private style() {
        }
    }
}
