package app.ports;

public interface ScreenFactory {

    ArtistItem create(ChatMessage message);
}
