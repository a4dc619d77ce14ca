/*
 * Draws one frame from a sprite sheet whose frames lie side by side, by clipping to a single frame
 * and shifting the image left.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class FrameSprite {

    Image image;
    int frameWidth;
    int frameHeight;
    int clipWidth;
    int clipHeight;

    /** Sets sprite image and calculates frame dimensions */
    final void setImage(Image img, int columns, int rows) {
        image = img;
        // Frame size is the image size divided by the counts passed in.
        frameWidth = image.getWidth() / columns;
        frameHeight = image.getHeight() / rows;
        clipWidth = frameWidth;
        clipHeight = frameHeight;
    }

    /** Renders frame from spritesheet at position */
    final void drawFrame(Graphics g, int posX, int posY, int frame) {
        g.setClip(posX, posY, clipWidth, clipHeight);
        // Frame 2 with frameWidth 16 draws the image at posX - 32, so only that frame lies inside
        // the clip.
        g.drawImage(image, posX - (frameWidth * frame), posY, Graphics.TOP | Graphics.LEFT);
    }
}
