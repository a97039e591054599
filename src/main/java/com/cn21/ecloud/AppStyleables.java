package com.cn21.ecloud;

/**
 * Attribute sets of the app's own views, as obtainStyledAttributes takes them. Each array lists
 * its attributes in the order the view reads them by index; their ids ascend in that order.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class SectorProgressViewStyleable {

        private SectorProgressViewStyleable() {
        }

        /** Background colour, front colour, percent, start angle. */
        public static final int[] SectorProgressView = {
            R.attr.spvBackgroundColor, R.attr.spvFrontColor, R.attr.spvPercent, R.attr.spvStartAngle
        };

        /** The icon left of the text, the clear button at the right. */
        public static final int[] EditTextWithDrawable = {
            R.attr.editIconLeft, R.attr.editIconRight
        };
    }
}
