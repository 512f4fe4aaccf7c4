package ixrerex.liveness

import com.ixrerex.commons.log.Log
import org.json.JSONArray

class PoseEvent {

    companion object {

        /**
         * Folds a JSON array of name/value entries into one PoseEventData. A later entry with the
         * same name overwrites an earlier one. Returns null on malformed JSON, a value that is not a
         * number, or an empty array.
         */
        fun fromString(message: String): PoseEventData? {
            try {
                val eventList = JSONArray(message)
                if (eventList.length() == 0) {
                    return null
                }

                val poseEvent = PoseEventData()

                (0 until eventList.length()).forEach { i ->
                    val eventJson = eventList.optJSONObject(i) ?: return@forEach
                    // Any entry may carry the timestamp, and the last one present wins.
                    if (eventJson.has("timestamp")) {
                        poseEvent.timestamp = eventJson.getString("timestamp").toLong()
                    }
                    // Unknown names are ignored. A known name without a "value" key throws
                    // JSONException, so the whole message returns null.
                    when (eventJson.optString("name", "")) {
                        "pseudo_pitch" -> poseEvent.pseudoPitch = eventJson.getString("value").toInt()
                        "pseudo_yaw" -> poseEvent.pseudoYaw = eventJson.getString("value").toInt()
                        "iod" -> poseEvent.iod = eventJson.getString("value").toInt()
                        "sequence_id" -> poseEvent.sequenceId = eventJson.getString("value").toInt()
                        "face_roi" -> poseEvent.faceRoi = FaceRoiParser.parse(eventJson.getString("value").split(",").map { it.toInt() })
                        "shift" -> poseEvent.shift = eventJson.getString("value").toInt()
                    }
                }

                // without a parsed timestamp the event is discarded
                return if (poseEvent.timestamp == 0L) null else poseEvent
            } catch (e: Exception) {
                Log.e("Could not parse pose event: $e")
            }

            return null
        }
    }
}
