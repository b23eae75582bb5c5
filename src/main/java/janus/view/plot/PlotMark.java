/*
 * Describes a point marker as one of four singleton shapes plus an integer size. Each shape
 * subclass has a private constructor and a single INSTANCE. getShapeFromName finds a shape by its
 * name, and readResolve uses that lookup so that deserialization yields the shared instance again.
 * Equality and hashing of PlotMark go by shape name and size, so two marks match even when their
 * shape objects differ.
 */
package janus.view.plot;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A point marker: a shape and a size in pixels.
 */
public class PlotMark implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Shape of a marker, known by its name. */
    public abstract static class PlotMarkShape implements Serializable {

        public static final long serialVersionUID = 5350643909130537284L;

        private final String name;

        protected PlotMarkShape(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Swaps a deserialized shape for the INSTANCE with the same name; an unknown name makes
         * getShapeFromName throw IllegalArgumentException out of the read.
         */
        protected Object readResolve() throws ObjectStreamException {
            return getShapeFromName(name);
        }

        public String toString() {
            return name;
        }
    }

    public static final class Circle extends PlotMarkShape {
        public static final long serialVersionUID = 5350643909130537284L;
        public static final Circle INSTANCE = new Circle();
        private Circle() {
            super("Circle");
        }
    }

    public static final class Square extends PlotMarkShape {
        public static final long serialVersionUID = 5350643909130537284L;
        public static final Square INSTANCE = new Square();
        private Square() {
            super("Square");
        }
    }

    public static final class Triangle extends PlotMarkShape {
        public static final long serialVersionUID = 5350643909130537284L;
        public static final Triangle INSTANCE = new Triangle();
        private Triangle() {
            super("Triangle");
        }
    }

    public static final class Cross extends PlotMarkShape {
        public static final long serialVersionUID = 5350643909130537284L;
        public static final Cross INSTANCE = new Cross();
        private Cross() {
            super("Cross");
        }
    }

    private PlotMarkShape shape;

    private int size;

    public PlotMark(PlotMarkShape shape, int size) {
        this.shape = shape;
        this.size = size;
    }

    public PlotMarkShape getShape() {
        return shape;
    }

    public Integer getSize() {
        return new Integer(size);
    }

    /**
     * @throws IllegalArgumentException if no shape has that name
     */
    public static PlotMarkShape getShapeFromName(String name) {
        // Only these four are found, so a new shape subclass must be listed here or it cannot be
        // looked up or deserialized; names must match exactly, case included.
        PlotMarkShape[] shapes = { Circle.INSTANCE, Square.INSTANCE, Triangle.INSTANCE, Cross.INSTANCE };
        for (int i = 0; i < shapes.length; i++)
            if (shapes[i].getName().equals(name))
                return shapes[i];
        throw new IllegalArgumentException("Unknown plot mark shape [" + name + "]");
    }

    public boolean equals(Object o) {
        if (!(o instanceof PlotMark))
            return false;
        PlotMark other = (PlotMark) o;
        // Compares shape names rather than shape objects, so a mark holding a deserialized shape
        // still equals one holding the INSTANCE.
        return shape.getName().equals(other.shape.getName()) && size == other.size;
    }

    public int hashCode() {
        // Uses the same two fields as equals; for a Square of size 5 the hash is
        // "Square".hashCode() * 31 + 5.
        return shape.getName().hashCode() * 31 + size;
    }

    public String toString() {
        return shape.getName() + "|" + size;
    }
}
