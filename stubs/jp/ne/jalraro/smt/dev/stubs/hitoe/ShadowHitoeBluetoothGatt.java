/*
 * Part of the hitoe transmitter stand-in (a test double): a Robolectric shadow of BluetoothGatt
 * that hands the GATT operations on a connection to HitoeTransmitterStandIn, where Robolectric's
 * own shadow does not reach (services, reads, writes and indications of a device).
 */
package jp.ne.jalraro.smt.dev.stubs.hitoe;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** BluetoothGatt connected to a HitoeTransmitterStandIn; other connections behave as before. */
@Implements(BluetoothGatt.class)
public class ShadowHitoeBluetoothGatt extends ShadowBluetoothGatt {

    @RealObject
    private BluetoothGatt connection;

    private HitoeTransmitterStandIn transmitter() {
        return HitoeTransmitterStandIn.of(connection);
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (transmitter() == null) {
            return super.discoverServices();
        }
        transmitter().discoverServices(connection);
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        return transmitter() == null ? super.getServices() : transmitter().services();
    }

    @Implementation
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        if (transmitter() == null) {
            return super.getService(uuid);
        }
        for (BluetoothGattService service : transmitter().services()) {
            if (service.getUuid().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        // For a transmitter connection this stub registers nothing and returns true whatever the
        // characteristic or enable flag; Android's BluetoothGatt registers or unregisters the app
        // for that characteristic's notifications and can return false.
        return transmitter() != null || super.setCharacteristicNotification(characteristic, enable);
    }

    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (transmitter() == null) {
            return super.readCharacteristic(characteristic);
        }
        transmitter().read(connection, characteristic);
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (transmitter() == null) {
            return super.writeCharacteristic(characteristic);
        }
        transmitter().write(connection, characteristic);
        return true;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (transmitter() == null) {
            return super.writeDescriptor(descriptor);
        }
        transmitter().writeDescriptor(connection, descriptor);
        return true;
    }

    @Implementation
    @Override
    protected void disconnect() {
        if (transmitter() == null) {
            super.disconnect();
        } else {
            transmitter().disconnect(connection);
        }
    }

    @Implementation
    @Override
    protected void close() {
        if (transmitter() != null) {
            transmitter().closeLater(connection);
        }
        super.close();
    }
}
