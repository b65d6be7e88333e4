/*
 * Receives an OrientationScan band with a char code.
 */
package unnamed;

import scanpay.it.manager.OrientationManager.OrientationScan;

public interface OrientationListener {

    void onOrientationScan(OrientationScan scan, char code);
}
