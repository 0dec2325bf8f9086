package rorbin.q.radarview;

public final class R {
    public static final class attr {
        public static final int max_value = 2130772274;
        public static final int radar_layer = 2130772271;
        public static final int radar_line_color = 2130772275;
        public static final int radar_line_enable = 2130772276;
        public static final int radar_line_width = 2130772277;
        public static final int rotation_enable = 2130772272;
        public static final int vertex_text_color = 2130772278;
        public static final int vertex_text_offset = 2130772280;
        public static final int vertex_text_size = 2130772279;
        public static final int web_mode = 2130772273;

        public attr() {
        }
    }

    public static final class id {
        public static final int circle = 2131624039;
        public static final int polygon = 2131624049;

        public id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131230788;

        public string() {
        }
    }

    public static final class styleable {

        public static final int[] RadarView = new int[]{2130772271, 2130772272, 2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280};
        public static final int RadarView_max_value = 3;
        public static final int RadarView_radar_layer = 0;
        public static final int RadarView_radar_line_color = 4;
        public static final int RadarView_radar_line_enable = 5;
        public static final int RadarView_radar_line_width = 6;
        public static final int RadarView_rotation_enable = 1;
        public static final int RadarView_vertex_text_color = 7;
        public static final int RadarView_vertex_text_offset = 9;
        public static final int RadarView_vertex_text_size = 8;
        public static final int RadarView_web_mode = 2;

        public styleable() {
        }
    }
}
