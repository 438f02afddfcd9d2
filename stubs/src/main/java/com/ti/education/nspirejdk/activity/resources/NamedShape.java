// Stand-in for the SDK's named shape: a java.awt.Shape that carries a name.
package com.ti.education.nspirejdk.activity.resources;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class NamedShape implements Shape {

  private final Shape shape;
  private final String name;

  public NamedShape(Shape shape, String name) {
    this.shape = shape;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Rectangle getBounds() {
    return shape.getBounds();
  }

  public Rectangle2D getBounds2D() {
    return shape.getBounds2D();
  }

  public boolean contains(double x, double y) {
    return shape.contains(x, y);
  }

  public boolean contains(Point2D p) {
    return shape.contains(p);
  }

  public boolean intersects(double x, double y, double w, double h) {
    return shape.intersects(x, y, w, h);
  }

  public boolean intersects(Rectangle2D r) {
    return shape.intersects(r);
  }

  public boolean contains(double x, double y, double w, double h) {
    return shape.contains(x, y, w, h);
  }

  public boolean contains(Rectangle2D r) {
    return shape.contains(r);
  }

  public PathIterator getPathIterator(AffineTransform at) {
    return shape.getPathIterator(at);
  }

  public PathIterator getPathIterator(AffineTransform at, double flatness) {
    return shape.getPathIterator(at, flatness);
  }
}
