/*
 * Three scan result states, each fixing its own selected flag, activated flag and sort order
 * through abstract methods that every constant overrides.
 */
package com.alterel.security.accessibilitysuper.ui.view.scanresult;

/**
 * Scan状态
 */

public enum  ScanResultState{
    NORMAL{
        public boolean isSelected() {
            return false;
        }

        public boolean isActivied() {
            return false;
        }

        // NORMAL and WARINING share order 1, so sorting by order alone cannot tell them apart.
        public int getOrder() {
            return 1;
        }
    },
    WARINING{
        public boolean isSelected() {
            return true;
        }

        public boolean isActivied() {
            return false;
        }

        public int getOrder() {
            return 1;
        }
    },
    SAFE{
        public boolean isSelected() {
            return false;
        }

        public boolean isActivied() {
            return true;
        }

        public int getOrder() {
            // SAFE has the lowest order, so an ascending sort puts it before the other two states.
            return 0;
        }
    };

    /**
     * Only WARINING reports true here.
     */
    public abstract boolean isSelected();
    /**
     * Only SAFE reports true here.
     */
    public abstract boolean isActivied();
    public abstract int getOrder();

}
