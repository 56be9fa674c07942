/*
 * One-method callback interface that implementers use to trigger a location permission request.
 */
package hk.com.fenvilin.custApp.sgq_code.myinterface;

public interface LocationInterface {
    void requestLocationPermission();
}
