package com.obdeno.upush;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int upush_notification_content_color = 2130968686;
        public static final int upush_notification_title_color = 2130968687;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_push_notification_default_large_icon = 2131099866;
        public static final int umeng_push_notification_default_small_icon = 2131099867;
    }

    public static final class id {
        private id() {
        }

        public static final int tv = 2131165614;

        public static final int umeng_card_message_close = 2131165633;
        public static final int umeng_card_message_image = 2131165634;
        public static final int umeng_card_message_ok = 2131165635;

        public static final int upush_notification_app_name = 2131165643;
        public static final int upush_notification_banner = 2131165644;
        public static final int upush_notification_content = 2131165645;
        public static final int upush_notification_content_layout = 2131165646;
        public static final int upush_notification_date = 2131165647;
        public static final int upush_notification_large_iv = 2131165648;
        public static final int upush_notification_shade_iv = 2131165649;

        public static final int upush_notification_small_icon = 2131165650;
        public static final int upush_notification_title = 2131165651;
        public static final int upush_notification_top_layout = 2131165652;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mfr_message_layout = 2131361872;
        public static final int umeng_custom_card_message = 2131361888;
        public static final int upush_notification_banner_layout = 2131361889;
        public static final int upush_notification_shade_layout = 2131361890;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131558445;

    }
}
