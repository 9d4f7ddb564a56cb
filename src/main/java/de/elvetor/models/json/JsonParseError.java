/*
 * Signals a JSON parsing failure as an IOException carrying a message.
 */
package de.elvetor.models.json;

import java.io.IOException;

public class JsonParseError extends IOException {
  public JsonParseError(String message) {
    super(message);
  }
}
