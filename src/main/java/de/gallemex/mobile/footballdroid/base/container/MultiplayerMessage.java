package de.gallemex.mobile.footballdroid.base.container;

import de.gallemex.mobile.footballdroid.base.constants.MessagePurpose;

/**
 * A message sent to the opponent in a multiplayer game: its purpose and a payload. The payload is
 * written separately (see MessageWrapper) together with its class name, so the receiver can read
 * it back into an object of that class.
 *
 * @param <T> the type of the payload
 */
public class MultiplayerMessage<T> {

    /**
     * What the message carries
     */
    private MessagePurpose purpose;

    /**
     * The payload; not written with the message itself, but as serializedPayload
     */
    private transient Object data;

    /**
     * The payload in its serialized form
     */
    private String serializedPayload;

    /**
     * The class name of the payload, null without payload
     */
    private String clazzName;

    /**
     * Creates a message of the given purpose with the given payload and records the payload's class name.
     *
     * @param purpose what the message carries
     * @param data the payload, may be null
     */
    public MultiplayerMessage(MessagePurpose purpose, T data) {
        this.purpose = purpose;
        this.data = data;
        if (data != null) {
            this.clazzName = data.getClass().getName();
        }
    }

    /**
     * @return what the message carries
     */
    public MessagePurpose getPurpose() {
        return purpose;
    }

    /**
     * @return the payload
     */
    @SuppressWarnings("unchecked")
    public T getData() {
        return (T) data;
    }

    /**
     * Sets the payload read back from its serialized form.
     *
     * @param payload the payload
     */
    public void setPayload(Object payload) {
        this.data = payload;
    }

    /**
     * @return the payload in its serialized form
     */
    public String getSerializedPayload() {
        return serializedPayload;
    }

    /**
     * @param serializedPayload the payload in its serialized form
     */
    public void setSerializedPayload(String serializedPayload) {
        this.serializedPayload = serializedPayload;
    }

    /**
     * @return the class name of the payload, null without payload
     */
    public String getClazzName() {
        return clazzName;
    }
}
