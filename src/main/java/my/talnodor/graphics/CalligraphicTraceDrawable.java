/*
 * Renders a handwritten trace as ink whose width varies along the stroke. onPointAdded turns each
 * point into one cached path, keyed by that point. The path runs from the midpoint before the
 * point to the midpoint after it, with the point as control. In calligraphic mode that curve
 * becomes a filled outline of circles sized by pen width; otherwise the curve is stroked.
 * drawContent draws the cached paths in stroke order, and a cancelled task stops both building and
 * drawing early.
 */
package my.talnodor.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import my.talnodor.common.geometry.PathGeometry;
import my.talnodor.common.geometry.QuadraticCurve;
import my.talnodor.common.graphics.WritePoint;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;

class CalligraphicTraceDrawable extends TraceDrawable {
	
	private Paint pathPaint;
	
	private boolean calligraphic = true;
	
	private Map<WritePoint, Path> pathCache = 
		new ConcurrentHashMap<WritePoint, Path>();
	
	public CalligraphicTraceDrawable(Context context, Trace trace, int color,
			float scale, Runnable onRenderFinish) {
		super(context, trace, color, scale, onRenderFinish);
		
		calligraphic = PreferenceManager.getDefaultSharedPreferences(context).
		getBoolean("calligraphicEffect", true);
		
		initPaint(color, scale);
	}
	
	private static void midpoint(WritePoint a, WritePoint b, WritePoint result) {
		float x = (a.x + b.x) / 2;
		float y = (a.y + b.y) / 2;
		float p = (a.width + b.width) / 2;
		
		result.x = x;
		result.y = y;
		result.width = p;
	}
	
	/**
	 * Samples are packed three floats each, as setPoint writes them: width (scale times pressure),
	 * then x, then y.
	 */
	private static float sampleWidth(int index, float[] points) {
		return points[index * 3];
	}
	
	private static float sampleX(int index, float[] points) {
		return points[index * 3 + 1];
	}
	
	private static float sampleY(int index, float[] points) {
		return points[index * 3 + 2];
	}
	
	/**
	 * Outlines a chain of circles centred on the samples, each with radius half its width. Index
	 * pairs walk forward along one side and back along the other: three samples give the pairs
	 * (0,1), (1,2), (2,1), (1,0), after which i is 0 and the loop ends. Each step arcs around
	 * circle i from the previous point, then runs straight to the point on circle j.
	 */
	private Path buildPath(float[] points) {
		
		// Starts at the leftmost point of the first circle, which is also where the outline
		// closes.
		float x = sampleX(0, points) - sampleWidth(0, points) / 2;
		float y = sampleY(0, points);
		
		float sx = x;
		float sy = y;
		
		Path path = new Path();
		float tangents[] = new float[4];
		
		int lastPointIndex = points.length / 3 - 1;
		
		float px, py;
		int i = 0;
		int j = 1;
		
		RectF arcRect = new RectF();
		
		path.moveTo(x, y);
		
		px = x;
		py = y;
		
		boolean firstLoop = true;
		
		// firstLoop lets the walk begin with i at 0; later, i returning to 0 ends it. With one
		// sample, j starts past the end and the path holds only the move.
		while ((firstLoop || i != 0) && i <= lastPointIndex && j <= lastPointIndex) {
			firstLoop = false;
			
			boolean inc = i < j;
			
			float ax = sampleX(i, points);
			float ay = sampleY(i, points);
			float ar = sampleWidth(i, points) / 2;
			
			float bx = sampleX(j, points);
			float by = sampleY(j, points);
			float br = sampleWidth(j, points) / 2;
			
			boolean hasIntersection = false;
			
			// If tangentPoints throws, hasIntersection stays false and the fallback below
			// overwrites the tangent values.
			try {
				hasIntersection = PathGeometry.tangentPoints(
					ax, ay, ar, bx, by, br, tangents, 0
				);
			} catch (ArrayIndexOutOfBoundsException e) {}
			
			float ix = tangents[0];
			float iy = tangents[1];
			
			float ix2 = tangents[2];
			float iy2 = tangents[3];
			
			if (!hasIntersection) {
				// Without tangents, points level with each centre are used: one radius to the left
				// going forward, and to the right coming back.
				int direction = inc? 1 : -1;
				ix = ax - direction * ar;
				iy = ay;
				
				ix2 = bx - direction * br;
				iy2 = by;
			}
			
			addArc(path, px, py, ix, iy, ax, ay, ar, arcRect);
			path.lineTo(ix2, iy2);
			
			// Reaching circle 0 on the way back closes the outline by arcing round it to the start
			// point.
			if (j == 0) {
				addArc(path, ix2, iy2, sx, sy, bx, by, br, arcRect);
				path.lineTo(sx, sy);
			}
			
			if (inc) {
				i++;
				j = j < lastPointIndex? j + 1 : j - 1;
			}
			else {
				i--;
				j--;
			}
			
			py = iy2;
			px = ix2;
		}
		
		return path;
		
	}
	
	private void initPaint(int color, float scale) {
		pathPaint = new Paint();
		
		pathPaint.setColor(color);
		pathPaint.setAntiAlias(true);
		
		// Calligraphic outlines are filled; plain curves are stroked at a width equal to scale.
		if (calligraphic) {
			pathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		else {
			pathPaint.setStrokeWidth(scale);
			pathPaint.setStyle(Paint.Style.STROKE);
		}
		
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setDither(true);
	}
	
	private static void addArc(Path path, float x1, float y1, float x2, float y2, 
			float ax, float ay, float radius, RectF bounds) {
		bounds.set(ax - radius, ay - radius, ax + radius, ay + radius);

		// The sweep is kept in (0, 360], so arcs always run in the positive angle direction. For
		// example, going from 90 to 0 degrees gives -90, which becomes 270, and equal angles give
		// a full circle.
		double alpha = Math.atan2(y1 - ay, x1 - ax);
		double theta = Math.atan2(y2 - ay, x2 - ax) - alpha;

		float start = (float) Math.toDegrees(alpha);
		float sweep = (float) Math.toDegrees(theta);

		if (sweep <= 0) {
			sweep += 360;
		}
		
		path.arcTo(bounds, start, sweep);
	}
	
	private void buildStrokePaths(AsyncTask task) {
		
		for (Stroke stroke: trace) {
			if (task != null && task.isCancelled()) {
				break;
			}
			renderStroke(stroke, task);
		}
	}
	
	/**
	 * Passes every point with its previous and next points. At either end the point itself stands
	 * in for the missing neighbour, so a one-point stroke passes the same point three times.
	 */
	private void renderStroke(Stroke stroke, AsyncTask task) {
		
		ListIterator<WritePoint> points = stroke.listIterator();
		
		while (points.hasNext() && (task == null || !task.isCancelled())) {
			WritePoint p2 = points.next();
			
			WritePoint p1prev = points.previous();
			
			WritePoint p1 = p1prev;
			
			if (points.hasPrevious()) {
				p1 = points.previous();
				points.next();
			}
			
			points.next();
			
			WritePoint p3next = p1prev;
			
			if (points.hasNext()) {
				p3next = points.next();
				points.previous();
			}
			
			onPointAdded(p1, p2, p3next);
		}
	}
	
	private void drawStrokePaths(Canvas canvas, AsyncTask task) {
		
		for (Iterator<Stroke> i = trace.iterator(); i.hasNext();) {
			Stroke stroke = i.next();
			
			{
				Iterator<WritePoint> j = stroke.iterator();
				while (j.hasNext()) {
					
					if (task != null && task.isCancelled()) {
						return;
					}
					
					WritePoint point = j.next();
					
					Path path = pathCache.get(point);
					
					if (path != null) {
						canvas.drawPath(path, pathPaint);
					}
				}
			}
		}
	}
	
	private Path createSegmentPath(WritePoint a, WritePoint b, WritePoint c) {
		Path path;
		
		if (calligraphic) {
			float rawPoints[] = sampleCurve(a, b, c);
			
			path = buildPath(rawPoints);
		}
		else {
			path = new Path();
			path.moveTo(a.x, a.y);
			path.quadTo(b.x, b.y, c.x, c.y);
		}
		
		return path;

	}
	
	private float[] sampleCurve(WritePoint a, WritePoint b, WritePoint c) {
		QuadraticCurve curve = new QuadraticCurve(
				a.x, a.y, b.x, b.y, c.x, c.y);
		
		// Takes between 2 and 5 samples, about one per two units of curve length: length 3 gives
		// 2, length 7 gives 3, and length 20 gives 5.
		int segments = Math.max(Math.min(5, (int) (curve.length() / 2.0)), 2);
		
		float[] points = new float[segments * 3];
		
		for (int i = 0; i < segments; i++) {
			
			float pressure, x, y;
			
			if (i == 0) {
				pressure = a.width;
				x = a.x;
				y = a.y;
			} 
			else if (i == segments - 1) {
				pressure = c.width;
				x = c.x;
				y = c.y;
			}
			else {
				// Inner samples are spread evenly in the curve parameter, with the width
				// interpolated linearly from a to c.
				float s = (float) i / (segments - 1);
				pressure = a.width + s * (c.width - a.width);
				x = curve.getX(s);
				y = curve.getY(s);
			}
			
			setPoint(points, scale * pressure, x, y, i);
		}
		
		return points;
		
	}
	
	private static void setPoint(float[] array, float width, float x, float y, int index) {

		int i = index * 3;
		array[i] = width;
		array[i + 1] = x;
		array[i + 2] = y;
	}

	@Override
	public synchronized void setColor(int color) {
		super.setColor(color);
		pathPaint.setColor(color);
	}

	@Override
	public synchronized void drawContent(Canvas canvas, AsyncTask task) {
		
		// For a finished trace every path is rebuilt here and the cache is emptied after drawing.
		// Otherwise only paths already stored by onPointAdded are drawn, and they stay cached.
		if (trace.isFinished()) {
			buildStrokePaths(task);
		}
		
		drawStrokePaths(canvas, task);
		
		if (trace.isFinished()) {
			pathCache.clear();
		}
	}
	
	@Override
	public void onPointAdded(WritePoint a, WritePoint b, WritePoint c) {
		WritePoint from = new WritePoint(0, 0, 0);
		WritePoint to = new WritePoint(0, 0, 0);
		// Consecutive pieces meet at shared midpoints. For example, a=(0,0), b=(10,0) and
		// c=(10,10) give a curve from (5,0) to (10,5).
		midpoint(a, b, from);
		midpoint(b, c, to);
		Path path = createSegmentPath(from, b, to);
		pathCache.put(b, path);
	}

}
