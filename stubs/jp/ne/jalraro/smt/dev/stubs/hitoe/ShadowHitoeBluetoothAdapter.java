/*
 * Part of the hitoe transmitter stand-in (a test double): a Robolectric shadow of BluetoothAdapter
 * whose LE scan is answered by the advertising of the HitoeTransmitterStandIn devices switched on.
 */
package jp.ne.jalraro.smt.dev.stubs.hitoe;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** BluetoothAdapter whose scan finds the stand-in transmitters. */
@Implements(BluetoothAdapter.class)
public class ShadowHitoeBluetoothAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        boolean started = super.startLeScan(serviceUuids, callback);
        if (started) {
            HitoeTransmitterStandIn.advertise(callback);
        }
        return started;
    }
}
