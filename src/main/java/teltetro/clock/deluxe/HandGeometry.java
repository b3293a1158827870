/*
 * Adds two half-widths to a circle to describe a straight hand: base at the center and apex at the
 * tip, which HandFormat offsets perpendicular to the hand.
 */
package teltetro.clock.deluxe;

/**
 * A clock hand is a circular geometry plus
 * geometry specific to straight hands.
 * 
 */
public class HandGeometry extends CircleGeometry {

    public final int base;
    public final int apex;

    public HandGeometry(int left, int top, int diameter, int base, int apex) {
        super(left, top, diameter);
        this.base = base;
        this.apex = apex;
    }

    public HandGeometry(CircleGeometry geometry, int base, int apex) {
        this(geometry.left, geometry.top, geometry.diameter, base, apex);
    }
    
    public HandGeometry(CircleGeometry geometry, int insetPergross, int base, int apex) {
        // Shrinks the circle by insetPergross/144 of its diameter and keeps the center. For
        // example, diameter 144, radius 72 and inset 12 move left and top by 6 and give diameter
        // 132.
        this(
            geometry.left + (geometry.radius * insetPergross / 144),
            geometry.top + (geometry.radius * insetPergross / 144),
            geometry.diameter - (geometry.diameter * insetPergross / 144),
            base,
            apex);
    }
}
// HandGeometry
