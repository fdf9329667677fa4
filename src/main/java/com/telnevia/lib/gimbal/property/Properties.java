package com.telnevia.lib.gimbal.property;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

/**
 * Configuration of one device model, filled by the properties loaders from the device config.
 * Communicator-specific subclasses (e.g. BleProperties) add their own settings.
 * <p>
 * Java with public fields on purpose (see {@link Property}). {@link #clone()} is shallow: the
 * property objects are shared between clones, they are not changed after loading.
 */
public class Properties implements Cloneable {
    // ---- basic information ----
    @NonNull
    public String model = "";
    @NonNull
    public String productCode = "";
    @NonNull
    public String officialModel = "";
    public int category;
    /** 2 = AK protocol, 0 / 1 = legacy protocols. */
    public int protocolType;
    public int series;

    // ---- features with their own settings ----
    @NonNull
    public FirmwareProperty firmwareProperty = new FirmwareProperty();
    @NonNull
    public MotorStrengthProperty motorStrengthProperty = new MotorStrengthProperty();
    @NonNull
    public AutoMotorStrengthProperty autoMotorStrengthProperty = new AutoMotorStrengthProperty();
    @NonNull
    public CustomMotorStrengthProperty customMotorStrengthProperty = new CustomMotorStrengthProperty();
    @NonNull
    public JoystickControlProperty joystickControlProperty = new JoystickControlProperty();
    @NonNull
    public JoystickRollControlProperty joystickRollControlProperty = new JoystickRollControlProperty();
    @NonNull
    public CameraConnectionProperty cameraConnectionProperty = new CameraConnectionProperty();
    @NonNull
    public ModeKeyConfigProperty modeKeyConfigProperty = new ModeKeyConfigProperty();
    @NonNull
    public AutoRotationProperty autoRotationProperty = new AutoRotationProperty();
    @NonNull
    public ShootingSceneProperty shootingSceneProperty = new ShootingSceneProperty();
    @NonNull
    public ElectricityProperty electricityProperty = new ElectricityProperty();
    @NonNull
    public AppStatusProperty appStatusProperty = new AppStatusProperty();
    /** Target address of the frames of a command id: command id -> address. */
    @NonNull
    public SparseIntArray commTargetAddressArray = new SparseIntArray();

    // ---- features with several options ----
    @NonNull
    public PropertyGroup followModeProperty = new PropertyGroup();
    @NonNull
    public PropertyGroup triggerKeyConfigProperty = new PropertyGroup();
    @NonNull
    public PropertyGroup triggerKey2SingleClickProperty = new PropertyGroup();
    @NonNull
    public PropertyGroup triggerKeySingleClickProperty = new PropertyGroup();
    @NonNull
    public PropertyGroup triggerKey2DoubleClickProperty = new PropertyGroup();
    @NonNull
    public PropertyGroup triggerKey2LongPressProperty = new PropertyGroup();
    @NonNull
    public PropertyGroup triggerKeyLongPressProperty = new PropertyGroup();
    @NonNull
    public PropertyGroup gimbalModePowerOnProperty = new PropertyGroup();
    /** M key configuration; also readable as {@code mmKeyConfigProperty} through the getter. */
    @NonNull
    public PropertyGroup mMKeyConfigProperty = new PropertyGroup();

    // ---- plain features ----
    @NonNull
    public Property followSpeedProperty = new Property();
    @NonNull
    public Property joystickSettingProperty = new Property();
    @NonNull
    public Property horizontalCalibrationProperty = new Property();
    @NonNull
    public Property timelapsePathProperty = new Property();
    @NonNull
    public Property rotateSpecifiedAngleProperty = new Property();
    @NonNull
    public Property followSettingProperty = new Property();
    @NonNull
    public Property defaultModeGimbalPowerOnProperty = new Property();
    @NonNull
    public Property autoSceneProperty = new Property();
    @NonNull
    public Property inceptionModeProperty = new Property();
    @NonNull
    public Property selfieModeProperty = new Property();
    @NonNull
    public Property verticalPhotoModeProperty = new Property();
    @NonNull
    public Property usbCtrlCameraProperty = new Property();
    @NonNull
    public Property timelapsePath2Property = new Property();
    @NonNull
    public Property panoramicShootingProperty = new Property();
    @NonNull
    public Property gyroCalibrationProperty = new Property();
    @NonNull
    public Property motorStrengthSelfAdaptionProperty = new Property();
    @NonNull
    public Property rollerSettingProperty = new Property();
    @NonNull
    public Property dialWheelCtrlProperty = new Property();
    @NonNull
    public Property markABCDurationSettingProperty = new Property();
    @NonNull
    public Property hasAiModule = new Property();
    /** Auto centering; no loader fills it, so it stays unsupported. */
    @NonNull
    public Property autoCent = new Property();

    /**
     * Kotlin reads this as {@code mmKeyConfigProperty}.
     */
    @NonNull
    public PropertyGroup getMMKeyConfigProperty() {
        return mMKeyConfigProperty;
    }

    @NonNull
    @Override
    public Properties clone() {
        try {
            return (Properties) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
