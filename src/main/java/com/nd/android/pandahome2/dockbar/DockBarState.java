/*
 * Holds one dock bar's settings, set and read through plain accessors: position, length, offset,
 * label, view, and the checked and selected flags. A new instance has a null view and label, zero
 * numbers and both flags false.
 */
package com.nd.android.pandahome2.dockbar;

import android.view.View;

public class DockBarState
{
    private View view = null;
    private int position;
    private int length;
    private int offset;
    private String label;
    private boolean checked;
    private boolean selected;


    public DockBarState()
    {
    }

    public View getView()
    {
        return view;
    }

    public void setPosition( int position )
    {
        this.position = position;
    }

    public void setView( View view )
    {
        this.view = view;
    }

    public void setLabel( String label )
    {
        this.label = label;
    }

    public void setChecked( boolean checked )
    {
        this.checked = checked;
    }

    public void setOffset( int offset )
    {
        this.offset = offset;
    }

    public void setSelected( boolean selected )
    {
        this.selected = selected;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public int getPosition()
    {
        return position;
    }

    public void setLength( int length )
    {
        this.length = length;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getLength()
    {
        return length;
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public String toString()
    {
        // Joins position, length and offset with commas, leaving out the label, view and flags.
        // For example, position 2, length 300 and offset 60 give "2,300,60".
        return new StringBuilder().append( position ).append( "," ).append( length ).append( "," ).append( offset )
                .toString();
    }

}
