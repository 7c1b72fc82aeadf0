/*
 * The SDK's resource ids that its code names, written by hand: the other resource classes of this
 * package are the top-level R$xxx files, so aapt's R cannot be generated here. The values are pinned
 * in res/values/public.xml and equal the ids aapt gives res/values/ub_attrs.xml and ub_styles.xml.
 */
package in.ubee.android;

public final class R {
    public static final class style {
        public static final int Theme_UBAdActivity_ActionBar = 0x7f0f0000;
    }

    public static final class styleable {
        public static final int[] ubAdView = {0x7f010000, 0x7f010001, 0x7f010002};
        public static final int ubAdView_ubLoadOnAttach = 0;
        public static final int ubAdView_ubAutoRefreshInterval = 1;
        public static final int ubAdView_ubAdFormat = 2;
    }
}
