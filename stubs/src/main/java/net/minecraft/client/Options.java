// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

/** The client options the mod reads and changes. */
public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>(CloudStatus.FANCY);

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** setCameraType */
    public void m_92157_(CameraType type) {
        cameraType = type;
    }

    public OptionInstance<CloudStatus> cloudStatus() {
        return cloudStatus;
    }
}
