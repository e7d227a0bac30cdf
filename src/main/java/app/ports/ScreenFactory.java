/*
 * Declares one factory method that turns a ChatMessage into an ArtistItem.
 */
package app.ports;

import app.chat.core.ChatMessage;
import app.playlist5.ArtistItem;


public interface ScreenFactory {

    ArtistItem create(ChatMessage message);
}
