package jp.galsanix.android.view;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int column = 2130837602;
        public static final int color = 2130837590;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] PageControl = {R.attr.color, R.attr.column};
        public static final int PageControl_column = 1;
        public static final int PageControl_color = 0;

        private styleable() {
        }
    }
}
