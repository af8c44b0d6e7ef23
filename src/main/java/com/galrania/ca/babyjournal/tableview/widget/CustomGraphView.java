/*
 * Draws a line chart as an Android View and reports taps on its points. The caller supplies
 * numeric axis values, label strings, data points, optional bitmaps and colours through setters.
 * onMeasure or updateWidthHeight turns the view size into grid margins and caches the largest x
 * and y axis values. onDraw lays out 13 horizontal grid lines, ticks, x labels, y label boxes and
 * the points, scaling each point against those maxima. onDraw also stores each point's pixel
 * position, which onTouchEvent reads, so taps can only match points after at least one draw.
 */
package com.galrania.ca.babyjournal.tableview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galrania.ca.babyjournal.activity.trends.CustomGraphPointClickListener;

public class CustomGraphView extends View{

	private Context mContext;
	private Paint paint=null;
	
	private int mViewWidth;
	private int mViewHeight;
	
	/**
	 * Numeric x axis values. Their largest value sets the x scale, and their count sets how many x
	 * labels are drawn. horizentalx_text_string is indexed by the same position, so it needs at
	 * least as many entries.
	 */
	private int[] horizentalx_text={0,10,20,30,40};
	private String[] horizentalx_text_string={"","","","",""};
	/**
	 * Ids reported to the click listener, matched to points by position; onTouchEvent reads entry
	 * j for point j.
	 */
	private long[] entryid_array=null;
	private int[] verticaly_text=null;
	private String[] verticaly_text_string=null;
	private boolean isSmallView=false;
	/**
	 * Screen positions of the points as last drawn: one {x, y} row per point, rebuilt on every
	 * onDraw and searched by onTouchEvent.
	 */
	private float[][] circlepointpixelarray=null;
	/**
	 * Largest x and y axis values. Each point coordinate is divided by these; a zero maximum
	 * leaves that ratio at 0 instead of dividing.
	 */
	private float maxvalueX;
	private float maxvalueY;
	
		/**
		 * Data points in axis units, one {x, y} row each.
		 */
		private float[][] circlepointarray={{10,10},{20,30},{30,20},{10,30}};
		private int circle_color=Color.RED;
		private int horizentalline_color=Color.LTGRAY;
		private int roundrectcolor=Color.WHITE;
		private int backgroundcolor=Color.LTGRAY;
		
		/**
		 * At field initialisation the size fields are still 0, so both margins start at 0 until
		 * onMeasure or updateWidthHeight runs.
		 */
		private int liney=mViewHeight/7;
		private int lineX=mViewWidth/7;
		private String verticalHeadertext="";
		/**
		 * Scale factor applied to the text paddings and to the font height in onDraw.
		 */
		private float density=1;
		private Bitmap background_bitmap;
		private Bitmap pointcircle_bitmap;
		private Bitmap label_bitmap;
		private CustomGraphPointClickListener circleclicklistener;
		
		public void setCircleclicklistener(CustomGraphPointClickListener circleclicklistener) {
			this.circleclicklistener = circleclicklistener;
		}
		
		public long[] getEntryid_array() {
			return entryid_array;
		}
		public void setEntryid_array(long[] entryid_array) {
			this.entryid_array = entryid_array;
		}
		
		
		public boolean isSmallView() {
			return isSmallView;
		}
		public void setSmallView(boolean isSmallView) {
			this.isSmallView = isSmallView;
		}
		/**
		 * Text drawn over each point bitmap, indexed like the points; drawn only when a click
		 * listener is also set.
		 */
		private String[] circle_word_string;
		
		
		
		
		public String[] getCircle_word_string() {
			return circle_word_string;
		}
		public void setCircle_word_string(String[] circle_word_string) {
			this.circle_word_string = circle_word_string;
		}
		
		
		public int getLineX() {
			return lineX;
		}
		public void setLineX(int lineX) {
			this.lineX = lineX;
		}
		public int getLiney() {
			return liney;
		}
		public void setLiney(int liney) {
			this.liney = liney;
		}
		
		/**
		 * The measure specs are ignored. Unless both sizes were set through setGraphViewWidth and
		 * setGraphViewHeight, the view takes the full screen width less 15*density and a third of
		 * the screen height. Example: a 1080x1920 screen at density 3 gives 1035x640, then lineX
		 * 147 and liney 91.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
			// If either size is zero, both are replaced, so a caller must set width and height
			// together for either to be kept.
			if(mViewWidth==0||mViewHeight==0)
			{
				 WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		         Display display = wm.getDefaultDisplay();
		         int screenWidth=display.getWidth();
		         
		      
		         int screenHeight=display.getHeight();	         
				mViewWidth = (int)(screenWidth-15*density);
				mViewHeight=screenHeight/3;
			}
			// Grid origin: the left margin and the top margin are each a seventh of the view size.
			liney=mViewHeight/7;
			lineX=mViewWidth/7;
			// The maxima are refreshed here as well, because the axis arrays may have been
			// replaced since their setters last ran.
			maxvalueX=getMaxNumber(horizentalx_text);
			maxvalueY=getMaxNumber(verticaly_text);
			if(circlepointarray!=null){
		     float[] circlearrayX=new float[circlepointarray.length];
		     float[] circlearrayY=new float[circlepointarray.length];
		     
		     for(int i=0;i<circlepointarray.length;i++)
		     {
		         circlearrayX[i]=circlepointarray[i][0];
		         circlearrayY[i]=circlepointarray[i][1];
		      }
			}
		   
			setMeasuredDimension(mViewWidth, mViewHeight);
		}
		
		/**
		 * Repeats onMeasure's derivation of margins and axis maxima from the current size, without
		 * measuring again. It neither requests layout nor invalidates, so the caller must trigger
		 * a redraw to see the change.
		 */
		public void updateWidthHeight()
		{
			liney=mViewHeight/7;
			lineX=mViewWidth/7;
			maxvalueX=getMaxNumber(horizentalx_text);
			maxvalueY=getMaxNumber(verticaly_text);
			if(circlepointarray!=null){
		     float[] circlearrayX=new float[circlepointarray.length];
		     float[] circlearrayY=new float[circlepointarray.length];
		     
		     
		     for(int i=0;i<circlepointarray.length;i++)
		     {
		         circlearrayX[i]=circlepointarray[i][0];
		         circlearrayY[i]=circlepointarray[i][1];
		      }
			}
		}
		public String getVertcalHeadertext() {
			return verticalHeadertext;
		}

		public void setVertcalHeadertext(String verticalHeadertext) {
			this.verticalHeadertext = verticalHeadertext;
		}
		public String[] getHorizentalx_text_string() {
			return horizentalx_text_string;
		}
		public void setHorizentalx_text_string(String[] horizentalx_text_string) {
			this.horizentalx_text_string = horizentalx_text_string;
		}
		public String[] getVerticaly_text_string() {
			return verticaly_text_string;
		}
		public void setVerticaly_text_string(String[] verticaly_text_string) {
			this.verticaly_text_string = verticaly_text_string;
		}
		public float getDensity() {
			return density;
		}
		public void setDensity(float density) {
			this.density = density;
		}
		
		/**
		 * Each constructor creates the single Paint that onDraw reuses and reconfigures on every
		 * pass.
		 */
		public CustomGraphView(Context context) {
			super(context);
			mContext=context;
			paint = new Paint();

	        setFocusable(true); 
		}
		
		public CustomGraphView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mContext=context;
			paint = new Paint();

	        setFocusable(true); 
		}
		
		public CustomGraphView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			mContext=context;
			paint = new Paint();

	        setFocusable(true); 
		}
		
		public Bitmap getBackground_bitmap() {
			return background_bitmap;
		}
		public void setBackground_bitmap(Bitmap background_bitmap) {
			this.background_bitmap = background_bitmap;
		}
		
		public Bitmap getPointcircle_bitmap() {
			return pointcircle_bitmap;
		}
		public void setPointcircle_bitmap(Bitmap pointcircle_bitmap) {
			this.pointcircle_bitmap = pointcircle_bitmap;
		}
		
		public Bitmap getLabel_bitmap() {
			return label_bitmap;
		}
		public void setLabel_bitmap(Bitmap label_bitmap) {
			this.label_bitmap = label_bitmap;
		}
		
		/**
		 * The new width takes effect only on the next onMeasure or updateWidthHeight.
		 */
		public void setGraphViewWidth(int width)
		{
			Log.e("setGraphViewWidth","called");
			mViewWidth=width;
		}
		public void setGraphViewHeight(int height)
		{
			Log.e("setGraphViewHeight","called");
			mViewHeight=height;
		}

		public int[] getHorizentalx_text() {
			return horizentalx_text;
		}

		/**
		 * Caches the new maximum immediately; a null array gives 0.
		 */
		public void setHorizentalx_text(int[] horizentalx_text) {
			this.horizentalx_text = horizentalx_text;
			maxvalueX=getMaxNumber(horizentalx_text);
		}

		public int[] getVerticaly_text() {
			return verticaly_text;
		}

		/**
		 * Caches the new y maximum. A null array also disables nearly all drawing in onDraw.
		 */
		public void setVerticaly_text(int[] verticaly_text) {
			this.verticaly_text = verticaly_text;
			
			maxvalueY=getMaxNumber(verticaly_text);
		}

		public float[][] getCirclepointarray() {
			return circlepointarray;
		}

		/**
		 * Stores the array as given; no redraw is requested.
		 */
		public void setCirclepointarray(float[][] circlepointarray) {
			this.circlepointarray = circlepointarray;
			
		    if(circlepointarray!=null){
		     float[] circlearrayX=new float[circlepointarray.length];
		     float[] circlearrayY=new float[circlepointarray.length];
		     
		     for(int i=0;i<circlepointarray.length;i++)
		     {
		         circlearrayX[i]=circlepointarray[i][0];
		         circlearrayY[i]=circlepointarray[i][1];
		      }
		    }
		}

		public int getCircle_color() {
			return circle_color;
		}

		public void setCircle_color(int circle_color) {
			this.circle_color = circle_color;
		}

		public int getHorizentalline_color() {
			return horizentalline_color;
		}

		public void setHorizentalline_color(int horizentalline_color) {
			this.horizentalline_color = horizentalline_color;
		}

		public int getRoundrectcolor() {
			return roundrectcolor;
		}

		public void setRoundrectcolor(int roundrectcolor) {
			this.roundrectcolor = roundrectcolor;
		}

		public int getBackgroundcolor() {
			return backgroundcolor;
		}

		public void setBackgroundcolor(int backgroundcolor) {
			this.backgroundcolor = backgroundcolor;
		}

		/**
		 * The first element seeds the maximum, so an all-negative array yields its largest value
		 * rather than 0. A null or empty array returns 0, which onDraw treats as ratio 0. Example:
		 * {0,10,20,30,40} gives 40.
		 */
		private int getMaxNumber(int[] num_array)
		{	int maxnum=0;
				if(num_array!=null)
				{
					int arraylen=num_array.length;
					for(int i=0;i<arraylen;i++)
				    {
					  if(i>0)
					  {
						  if(num_array[i]>maxnum)
						  {
							  maxnum=num_array[i];
						  }
					  }
					  if(i==0)
					  {
						  maxnum=num_array[i];
					  }
				    }
				}
			 
				return maxnum;
			
		}
		
		@SuppressLint("DrawAllocation") 
		@Override
	    protected void onDraw(Canvas canvas) {
			// Small view pins the left margin to 5 px. This writes the field, so lineX stays 5
			// after this draw until onMeasure or updateWidthHeight recompute it; the liney change
			// below persists the same way.
			if(isSmallView)
			{
				lineX=5;
			}
			float linex1=(float)lineX;
			float linex2=(float)(mViewWidth-10);
			if(isSmallView)
			{
				linex2=(float)(mViewWidth-15);
				liney=mViewHeight/10;
			}
			float liney1=(float)liney;
			float liney2=liney;
			
			// Spacing of the 13 horizontal lines (0 to 12), so the grid spans 12*linedef, about
			// three quarters of the height. Example: height 640 gives linedef 40, and a grid from
			// y 91 to 571.
			final float linedef=(float)(mViewHeight/16);
			final float linewidth=linex2-linex1;
			// The grid width is split into 18 slots. Example: width 1035 gives linex1 147, linex2
			// 1025, linewidth 878 and a gap of about 48.8.
			final float verticallinegap=linewidth/18;
			
			float roundrectwidth=(float)(mViewWidth/12);
			if(label_bitmap!=null)
			{
				roundrectwidth=(float)label_bitmap.getWidth();
			}
			// Font size scales with height and density but is clamped to 10..20. Example: 640*3/25
			// = 76, which is clamped to 20.
			int verticaltextfontHeight=(int)(mViewHeight*(density)/25);
			if(verticaltextfontHeight>20)
			{
				verticaltextfontHeight=20;
			}
			if(verticaltextfontHeight<10)
			{
				verticaltextfontHeight=10;
			}
			// In the full view, ticks start 20 px left of the grid. In the small view they start
			// at the right edge, which moves the label column to that side.
			float smallhorizentallinestartX=linex1-20;
			if(isSmallView)
			{
				smallhorizentallinestartX=linex2;
			}
			// The label box sits left of the tick start, one box width plus a quarter box gap
			// away. Example: start 127, box 86, so it begins at 19.5 with text centred at 62.5.
			final float roundrectstartX=smallhorizentallinestartX-roundrectwidth-roundrectwidth/4;
			
			final float roundrecttextstartX=roundrectstartX+roundrectwidth/2;
			// Point radius is a fiftieth of the height, capped at 15 inside the point loops.
			float circle_radius=(float)(mViewHeight/50);
			float max_circle_radius=15;
			final float roundrectoval_radius=(float)(mViewWidth/90);
			final float verticallineheight=linedef/2;
			
			
			// With a background bitmap set, the canvas is left as it is; onDraw only tests that
			// bitmap for null.
			if(background_bitmap==null)
			{
				canvas.drawColor(Color.WHITE);
			}
			
			// Grid, labels and points are all drawn only when numeric y axis values exist.
			if(this.verticaly_text!=null)
			{
				paint.setTextSize(verticaltextfontHeight);
				paint.setAntiAlias(true);
				paint.setStrokeWidth(2);
				paint.setColor(Color.BLACK);
				paint.setFakeBoldText(true);
				
				if(verticalHeadertext.length()>0&&!isSmallView){
				canvas.drawText(verticalHeadertext,roundrectstartX ,liney1-linedef,paint);
				}
				paint.setColor(Color.GRAY);
				// Left-side ticks alternate: even lines end 5 px before the grid and odd lines end
				// 10 px before it, so every second tick is longer.
				if(!isSmallView){
				  for(int i=0;i<(13);i++)
				  {
					  if((i%2==0))
					  {
						canvas.drawLine(smallhorizentallinestartX,liney1+(i*linedef), linex1-5, liney2+(i*linedef), paint);
					  }
					  else
					  {
						  canvas.drawLine(smallhorizentallinestartX,liney1+(i*linedef), linex1-10, liney2+(i*linedef), paint);
					  }
				   }
				}
				paint.setColor(horizentalline_color);
			    //Draw horizental Lines
				 for(int i=0;i<13;i++)
				  {
					 if(isSmallView)
					  {
						 canvas.drawLine(linex1,liney1+(i*linedef), linex2+10, liney2+(i*linedef), paint);
					  }
					 else
					 {
						 canvas.drawLine(linex1,liney1+(i*linedef), linex2, liney2+(i*linedef), paint);
					 }
				   }
				 // Small-view ticks run from the right edge outward; odd lines start 5 px further
				 // right, so they are shorter.
				 if(isSmallView)
					{ paint.setColor(Color.BLACK);
					  for(int i=0;i<(13);i++)
					  {
						  if((i%2==0))
						  {
							canvas.drawLine(smallhorizentallinestartX,liney1+(i*linedef), linex2+10, liney2+(i*linedef), paint);
						  }
						  else
						  {
							  canvas.drawLine(smallhorizentallinestartX+5,liney1+(i*linedef), linex2+10, liney2+(i*linedef), paint);
						  }
					   }
					 paint.setColor(horizentalline_color);
					}
				 // Bottom-edge ticks stand at slots 1..17 on the last line. Every fourth slot is
				 // linedef/2 tall, and the others are linedef/4.
				 if(!isSmallView){
				 for(int i=0;i<18;i++)
				  {
					  if(i!=0)
					  {
						  if(i%4==0)
						  {
							  canvas.drawLine(linex1+(i*(verticallinegap)), (liney1-verticallineheight)+(12*linedef), linex1+(i*verticallinegap), (liney2+(12*linedef)), paint );
						  }
						  else
						  {
							  canvas.drawLine(linex1+(i*(verticallinegap)), (liney1-verticallineheight/2)+(12*linedef), linex1+(i*verticallinegap), (liney2+(12*linedef)), paint );
						  }
					  }
				  }
				 }
				// X labels shift left by 10*density so the text starts before its tick. The small
				// view uses no shift except for its last label.
				float horizentaltext_padding=10*(density);
				 paint.setTextSize(verticaltextfontHeight);
				 if(isSmallView)
				 {
					 Typeface typeface  = Typeface.create("",Typeface.BOLD);
					 paint.setTypeface(typeface);
					 horizentaltext_padding=0;
				 }
				 paint.setAntiAlias(true);
				paint.setColor(Color.BLACK);
				if(horizentalx_text!=null)
				{
					int hor_length=horizentalx_text.length;
					for(int i=0;i<hor_length;i++)
				    { 
						
						if(isSmallView&&i==hor_length-1)
						{
							horizentaltext_padding=10*(density);
						}
					  // Labels step four slots apart, matching the tall ticks at slots 0, 4, 8, 12
					  // and 16, and sit 1.5 linedef below the bottom line. Five labels fill
					  // exactly these positions.
					  canvas.drawText(""+horizentalx_text_string[i], linex1-horizentaltext_padding+(i*(verticallinegap*4)), (float)(liney1+(13.5*linedef)),paint);
				    }
				}
				
				//Draw RoundRect
				if(!isSmallView)
				{
				  paint.setColor(Color.WHITE);
				  if(this.verticaly_text_string!=null)
				  {
					  int vertical_length=verticaly_text_string.length;
					  for(int i=0;i<vertical_length;i++)
					  {
						  Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
						  xferPaint.setColor(roundrectcolor);
						  xferPaint.setColor(Color.WHITE);
						  xferPaint.setTextSize(verticaltextfontHeight);
						  Rect vtext_rect=new Rect();
						  String vert_text=""+verticaly_text_string[i];
						  xferPaint.getTextBounds(vert_text, 0, vert_text.length(), vtext_rect);
						  if(label_bitmap!=null)
						  {
							
							  canvas.drawBitmap(label_bitmap, roundrectstartX, ((liney1-linedef/2)+(4*i*linedef)), paint);
						  }
						  else
						  {
						      // The box takes the chosen colour; the label text stays white.
						      RectF rectf=new RectF(roundrectstartX,(liney1-linedef/2)+(4*i*linedef),roundrectstartX+roundrectwidth,liney1+verticaltextfontHeight+(4*i*linedef));
						      xferPaint.setColor(roundrectcolor);
						      canvas.drawRoundRect(rectf, roundrectoval_radius, roundrectoval_radius, xferPaint);
						      xferPaint.setColor(Color.WHITE);
						  }
						  int textwidth=vtext_rect.width();
						  String verttext=""+verticaly_text_string[i];
						  // Text wider than the box is cut to its first character plus "...", and
						  // its width is measured again so it can be centred.
						  if(textwidth>roundrectwidth)
						  {
							  verttext=verttext.substring(0, 1)+"...";
							  Rect vtextrect1=new Rect();
							  xferPaint.getTextBounds(verttext, 0, verttext.length(), vtextrect1);
							  textwidth=vtextrect1.width();
						  }
						  if(label_bitmap!=null)
						  {
							 
							  // With a label bitmap, the text is pushed down by half the bitmap
							  // height less half the font height, so it sits roughly in the
							  // bitmap's middle.
							  canvas.drawText(""+verttext, roundrecttextstartX-textwidth/2,
									  liney1+(linedef/4)+((4*i*linedef))+((label_bitmap.getHeight()/2)-(verticaltextfontHeight/2)),xferPaint);
						  }
						  else
						  {
							  canvas.drawText(""+verttext, roundrecttextstartX-textwidth/2, liney1+(linedef/3)+((4*i*linedef)),xferPaint);
						  }
					    
					  }
				  }
				  else if(this.verticaly_text!=null)
				  {
					  int vertical_length=verticaly_text.length;
					  for(int i=0;i<vertical_length;i++)
					  {
						  Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
						  xferPaint.setColor(roundrectcolor);
						  xferPaint.setColor(Color.WHITE);
						  xferPaint.setTextSize(verticaltextfontHeight);
						  Rect vtext_rect=new Rect();
						  String vert_text=""+verticaly_text[i];
						  xferPaint.getTextBounds(vert_text, 0, vert_text.length(), vtext_rect);
						  if(label_bitmap!=null)
						  {
							
							  canvas.drawBitmap(label_bitmap, roundrectstartX, ((liney1-linedef/2)+(4*i*linedef)), paint);
						  }
						  else
						  {
						      // The box takes the chosen colour; the label text stays white.
						      RectF rectf=new RectF(roundrectstartX,(liney1-linedef/2)+(4*i*linedef),roundrectstartX+roundrectwidth,liney1+verticaltextfontHeight+(4*i*linedef));
						      xferPaint.setColor(roundrectcolor);
						      canvas.drawRoundRect(rectf, roundrectoval_radius, roundrectoval_radius, xferPaint);
						      xferPaint.setColor(Color.WHITE);
						  }
						  int textwidth=vtext_rect.width();
						  String verttext=""+verticaly_text[i];
						  if(textwidth>roundrectwidth)
						  {
							  verttext=verttext.substring(0, 1)+"...";
							  Rect vtextrect1=new Rect();
							  xferPaint.getTextBounds(verttext, 0, verttext.length(), vtextrect1);
							  textwidth=vtextrect1.width();
						  }
						  if(label_bitmap!=null)
						  {
							 
							  canvas.drawText(""+verttext, roundrecttextstartX-textwidth/2,
									  liney1+(linedef/4)+((4*i*linedef))+((label_bitmap.getHeight()/2)-(verticaltextfontHeight/2)),xferPaint);
						  }
						  else
						  {
							  canvas.drawText(""+verttext, roundrecttextstartX-textwidth/2, liney1+(linedef/3)+((4*i*linedef)),xferPaint);
						  }
					    
					  }
				  }
				  
				}
				
			    
				paint.setColor(circle_color);
				float circlelineX1=0,circlelineY1=0;
			    //draw circle
			    if(this.circlepointarray!=null)
			    {
			    	// Reallocated on each draw, so onTouchEvent always tests the positions from
			    	// the latest draw.
			    	circlepointpixelarray= new float[circlepointarray.length][2];
			    	int noofpoints=circlepointarray.length;
			    	// first pass: connecting lines between consecutive points
			    	for(int i=0;i<noofpoints;i++)
			    	{
			    		
			    		float ratioX=0,ratioY=0;
			    		if(maxvalueX!=0)
			    		{
			    			ratioX=circlepointarray[i][0]/maxvalueX;
			    		}
			    		if(maxvalueY!=0)
			    		{
			    			ratioY=circlepointarray[i][1]/maxvalueY;
			    		}
			    		// X spans 16 of the 18 slots, so ratio 1 lands on slot 16, the last tall
			    		// tick; each section equals verticallinegap. Y ratio 1 is the top line and
			    		// 0 is the bottom. Example: x 20 of 40 gives 147+8*48.8 ≈ 537; y 30 of 100
			    		// gives 91+480-3.6*40 = 427.
			    		float pixelratioX=16*ratioX;
			    		float pixelratioY=12*ratioY;
			    		float drawing_areaX=linewidth-2*verticallinegap;
			    		float drawing_areaY=12*linedef;
			    		float drawing_sectionX=drawing_areaX/16;
			    		float drawing_sectionY=drawing_areaY/12;
			    		
			    		float circledrawingpointX=linex1+(pixelratioX*drawing_sectionX);
			    		float circledrawingpointY=liney1+(drawing_areaY-(pixelratioY*drawing_sectionY));
			    		if(circle_radius>max_circle_radius){
			    			circle_radius=max_circle_radius;
			    		}
			    		
			    		circlepointpixelarray[i][0]=circledrawingpointX;
			    		circlepointpixelarray[i][1]=circledrawingpointY;
			    		paint.setColor(circle_color);
			    		// The previous position starts at 0,0, so the first point draws no line.
			    		// Each later point connects back to the one before it.
			    		if(circlelineX1!=0&&circlelineY1!=0)
			    		{
			    		    // The stroke width stays on the shared paint and is reset to 2 at the
			    		    // start of the next draw.
			    		    float strokeWidth=circle_radius/2;
			    		    paint.setStrokeWidth(strokeWidth);
			    			canvas.drawLine(circlelineX1, circlelineY1, circledrawingpointX, circledrawingpointY, paint);
			    		}
			    		circlelineX1=circledrawingpointX;
			    		circlelineY1=circledrawingpointY;
			    		
			    		
			    		
			    	}
			    	// second pass: point markers drawn on top of the lines
			    	for(int i=0;i<noofpoints;i++)
			    	{
			    		
			    		float ratioX=0,ratioY=0;
			    		if(maxvalueX!=0)
			    		{
			    			ratioX=circlepointarray[i][0]/maxvalueX;
			    		}
			    		if(maxvalueY!=0)
			    		{
			    			ratioY=circlepointarray[i][1]/maxvalueY;
			    		}
			    		float pixelratioX=16*ratioX;
			    		float pixelratioY=12*ratioY;
			    		float drawing_areaX=linewidth-2*verticallinegap;
			    		float drawing_areaY=12*linedef;
			    		float drawing_sectionX=drawing_areaX/16;
			    		float drawing_sectionY=drawing_areaY/12;
			    		
			    		float circledrawingpointX=linex1+(pixelratioX*drawing_sectionX);
			    		float circledrawingpointY=liney1+(drawing_areaY-(pixelratioY*drawing_sectionY));
			    		if(circle_radius>max_circle_radius){
			    			circle_radius=max_circle_radius;
			    		}
			    		
			    		circlepointpixelarray[i][0]=circledrawingpointX;
			    		circlepointpixelarray[i][1]=circledrawingpointY;
			    		paint.setColor(Color.WHITE);
			    		if(pointcircle_bitmap!=null)
			    		{
			    			// The bitmap is centred on the point; onTouchEvent uses the same
			    			// bitmap bounds as the tap area.
			    			canvas.drawBitmap(pointcircle_bitmap, circledrawingpointX-pointcircle_bitmap.getWidth()/2,
			    					circledrawingpointY-pointcircle_bitmap.getHeight()/2, paint); 
			    		
			    		if(circleclicklistener!=null&&circle_word_string!=null)
			    		{
			    			Paint xferPaint1 = new Paint();
							  xferPaint1.setAntiAlias(true);
							  xferPaint1.setColor(Color.WHITE);
							  if(verticaltextfontHeight>20)
							  {xferPaint1.setTextSize(verticaltextfontHeight-5);}
							  else
							  {xferPaint1.setTextSize(verticaltextfontHeight);}
							  
							  // The word starts a quarter of the bitmap left of centre and sits a
							  // quarter of its height below centre.
							  canvas.drawText(circle_word_string[i], circledrawingpointX-pointcircle_bitmap.getWidth()/4
									  , circledrawingpointY+pointcircle_bitmap.getHeight()/4, xferPaint1);
			    		}
			    		
			    		}
			    		else
			    		{
			    			// Without a point bitmap, plain circles are drawn in the line colour, and
			    			// onTouchEvent then reports no taps.
			    			paint.setColor(circle_color);
			    			canvas.drawCircle(circledrawingpointX, circledrawingpointY, circle_radius, paint);
			    		}
			    		
			    		
			    		
			    	}
			    }
			    
			    //Draw Vertctal text
			    if(verticalHeadertext.length()>0&&isSmallView){
					
					// The header is truncated to four characters plus ".." when longer than five,
					// and is drawn one linedef below the top line, 10*density left of the label
					// column.
					Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					xferPaint.setColor(Color.BLACK);
					xferPaint.setAntiAlias(true);
					xferPaint.setTextSize(verticaltextfontHeight);
					Typeface typeface  = Typeface.create("",Typeface.BOLD);
					xferPaint.setTypeface(typeface);
					Rect vtext_rect=new Rect();
					xferPaint.getTextBounds(verticalHeadertext, 0, verticalHeadertext.length(), vtext_rect);
					canvas.drawRect(vtext_rect,xferPaint);
					xferPaint.setColor(Color.BLACK);
					String headertext=verticalHeadertext;
					if(headertext.length()>5){
						// Only the drawn text is shortened, e.g. "Weight(kg)" is drawn as "Weig..".
						headertext=headertext.subSequence(0, 4)+"..";
					}
					
					  canvas.drawText(""+headertext, roundrectstartX-10*density, liney1+linedef,xferPaint); 
					}
			}
		}

		/**
		 * Only logs and then defers to View's layout.
		 */
		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			Log.e("onLayout","");
			super.onLayout(changed, left, top, right, bottom);
		}
		
		
		/**
		 * Only ACTION_DOWN is handled. The tap must fall strictly inside a bitmap-sized box
		 * centred on a drawn point. Example: a 48x48 bitmap at (537, 427) accepts x in (513, 561)
		 * and y in (403, 451).
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action=event.getAction();
			float x=event.getX();
			float y=event.getY();
			 // Check which event occurred
		    switch (action) {
		      case MotionEvent.ACTION_DOWN:
		        if(this.circlepointpixelarray!=null&&circleclicklistener!=null&&pointcircle_bitmap!=null)
		        {
		        	int length=circlepointpixelarray.length;
		        	// Points are checked in array order, and the first match ends the loop, so
		        	// overlapping points report the earlier one.
		        	for(int j=0;j<length;j++)
		        	{
		        		if(x<(circlepointpixelarray[j][0]+(pointcircle_bitmap.getWidth()/2))
		        				&&x>(circlepointpixelarray[j][0]-(pointcircle_bitmap.getWidth()/2))
		        				&&y<(circlepointpixelarray[j][1]+(pointcircle_bitmap.getHeight()/2))
		        				&&y>(circlepointpixelarray[j][1]-(pointcircle_bitmap.getHeight()/2)))
		        		{
		        			Log.e("yes you have clicked on point  ","Great!");
		        			if(circleclicklistener!=null)
		        			{
		        				circleclicklistener.onGraphPointClick(entryid_array[j]);
		        			}
		        			
		        			// This break leaves only the point loop; the break below leaves the
		        			// switch.
		        			break;
		        		}
		        		
		        	}
		        }
		        Log.e("Action Down ","Called");
		        
		        break;
		    }
			
			// Whatever was matched, the event is still passed to View's default handling, and its
			// result is returned.
			return super.onTouchEvent(event);
		}
		



}
