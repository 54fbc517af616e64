package de.gallemex.mobile.footballdroid.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;

import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.MultiplayerMessage;
import de.gallemex.mobile.footballdroid.base.data.attribute.DateAttribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.FloatAttribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.IntegerAttribute;

public class MessageWrapper {

	private static Gson gson = new Gson();

	/**
	 * The classes of the payloads the players send each other; a message naming another class is refused.
	 */
	private static final List<String> PAYLOAD_CLASSES = Arrays.asList(GameManagement.class.getName(),
			IntegerAttribute.class.getName(), FloatAttribute.class.getName(), DateAttribute.class.getName(),
			GameDialogType.class.getName(), CurrentPlayer.class.getName(), Integer.class.getName());

	/**
	 * Serializes the given gloFuMessage-payload into a byte Array
	 * 
	 * @param gloFuMessage
	 * @return the byteArray
	 */
	public static byte[] serialize(MultiplayerMessage gloFuMessage) {
		byte[] result = null;

		if (gloFuMessage != null) {
			String json = gson.toJson(gloFuMessage.getData());
			gloFuMessage.setSerializedPayload(json);
			String serialized = gson.toJson(gloFuMessage);
			result = serialized.getBytes();
		}

		return result;
	}

	/**
	 * Deserializes the given the byteArray to MultiplayerMessage and his serialized payload (with help of the class information) into it's object.
	 * 
	 * @param message
	 * @return the message, or null if the given data is null or empty
	 */
	public static MultiplayerMessage deserialize(byte[] message) {
		MultiplayerMessage multiplayerMessage = null;

		if (message != null && message.length != 0) {
			String data = new String(message);
			try {
				multiplayerMessage = gson.fromJson(data, MultiplayerMessage.class);
			} catch (JsonSyntaxException e) {
				throw new IllegalArgumentException("The given data '" + data + "' are not of type '" + MultiplayerMessage.class.getName() + "'.", e);
			}

			// deserialize payload if necessary
			String payload = multiplayerMessage.getSerializedPayload();
			String clazz = multiplayerMessage.getClazzName();
			Object payloadObject = null;

			if (clazz != null) {
				if (!PAYLOAD_CLASSES.contains(clazz)) {
					throw new IllegalArgumentException("The payload class '" + clazz + "' is not sent between players.");
				}
				try {
					payloadObject = gson.fromJson(payload, Class.forName(clazz));
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException("The payload '" + payload + "' is not of type '" + clazz);
				}
			}

			multiplayerMessage.setPayload(payloadObject);
		}

		return multiplayerMessage;
	}
}
