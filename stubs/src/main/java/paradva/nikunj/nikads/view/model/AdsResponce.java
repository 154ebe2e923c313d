/*
 * Stand-in for the ad library's promoted-app entry; the stand-in lists no apps, so it holds
 * nothing.
 */
package paradva.nikunj.nikads.view.model;

public class AdsResponce {
}
