package janus.tools.strokechooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer for class {@link java.awt.BasicStroke} for usage with JList and JTable.
 */
public class BasicStrokeCellRenderer extends JPanel implements ListCellRenderer, TableCellRenderer {
    private static final Logger logger = Logger.getLogger(BasicStrokeCellRenderer.class);

    /**
     * One panel serves every cell. Each getter call overwrites the stroke and colours and returns
     * the panel itself, so no state from an earlier cell may be relied on.
     */
    private Color backgroundColor;
    private Color foregroundColor;
    private BasicStroke drawingStroke;

    
    public BasicStrokeCellRenderer() {
        this.backgroundColor = Color.white;
        this.foregroundColor = Color.black;
        this.drawingStroke = new BasicStroke(1.0f);
            
        // 30x18 is only the preferred size; the line margin is scaled to the actual width when
        // painting.
        setPreferredSize(new Dimension(30, 18));
    }


    /**
     * Return a component that has been configured to display 
     * the specified {@link java.awt.BasicStroke} value for a JList cell. 
     * <br>When value is not a BasicStroke instance, no stroke 
     * will be drawn.  
     */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        // Resetting to null for a non-stroke value keeps the previous cell's stroke from being
        // drawn here.
        if(value instanceof BasicStroke)
            drawingStroke = (BasicStroke) value;
        else
            drawingStroke = null;
            
        // Only the background follows the list; the foreground stays as last set, black from the
        // constructor or via setForegroundColor.
        if(isSelected) // JList selected cell
            backgroundColor = list.getSelectionBackground();
        else
            backgroundColor = list.getBackground();
	                
        return this;
    }

    /**
     * Return a component that has been configured to display 
     * the specified {@link java.awt.BasicStroke} value for a JTable cell. 
     * <br>When value is not a BasicStroke instance, no stroke 
     * will be drawn.  
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        if(value instanceof BasicStroke)
            drawingStroke = (BasicStroke) value;
        else
            drawingStroke = null;
 
            
        // Unlike the list path, both colours follow the table's selection state.
        if(isSelected) {
            backgroundColor = table.getSelectionBackground();
            foregroundColor = table.getSelectionForeground();
        } else {
            backgroundColor = table.getBackground();
            foregroundColor = table.getForeground();
        }

        return this;
    }
    
    /** 
     * Render this cell using the <code>drawingStroke</code> 
     * BasicStroke instance.<br> When <code>drawingStroke</code> is null, no
     * stroke will be drawn.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g); // default - panel paint its background

        // Without Graphics2D no stroke can be set, so only the default panel painting is done.
        if( ! (g instanceof Graphics2D)) return;
        Graphics2D g2d = (Graphics2D) g;
        
        if(drawingStroke != null) {
          BasicStroke bs = drawingStroke;
          StringBuffer sb = new StringBuffer();
          sb.append(bs.getLineWidth());
          sb.append("|");
          sb.append(bs.getEndCap());            
          sb.append("|");
          sb.append(bs.getLineJoin());
          sb.append("|");
          sb.append(bs.getMiterLimit());
          sb.append("|");
          float da[] = bs.getDashArray();
          if(da == null) sb.append("null");
          else {
            for(int i = 0; i < da.length; i++) {
               if(i > 0) sb.append(";");
               sb.append(da[i]);
            }
          }
          sb.append("|");
          sb.append(bs.getDashPhase());
        }
        
        int w = getSize().width;
        int h = getSize().height;
        // Integer margin: a width of 30 gives 2, so the line runs from x=2 to x=28. Widths under
        // 15 give no margin.
        int m = w/15; // width / 15 as from left/right border
        // fill background
        g2d.setColor(backgroundColor);
        g.fillRect(0, 0, w, h);
        
        if(drawingStroke != null) {
            // adapt foreground color depending on component is/not enabled
            Color color = (isEnabled()) ? foregroundColor : Color.lightGray;
            // render drawingStroke
            g2d.setColor(color);
            g2d.setStroke(drawingStroke);
            g2d.drawLine(m, h/2, w - m, h/2);
        }
   }

    /** Set the background color of this cell renderer. */
    public void setBackgroundColor(Color color) {
        backgroundColor = color;
        repaint();
    }
 

    /** Set the foreground color of this cell renderer. */
    public void setForegroundColor(Color color) {
        foregroundColor = color;
        repaint();
    }


    /** Set the stroke which will be painted in this cell renderer. */
    public void setStroke(BasicStroke bs) {
        drawingStroke = bs;
        
        repaint();
    }

    /** 
     * Enable or disable this renderer. 
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        repaint();
    }
 
}
