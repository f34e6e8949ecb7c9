package com.elsarix.extension.notifications.util;

public class Resources 
{
	/**
	 * The id of the R field, -1 when there is none.
	 */
	public static int getResourseIdByName( String packageName, String type, String name )
	{
		try
		{
			// For example, ("com.x", "drawable", "icon") reads com.x.R$drawable.icon. Any failure,
			// such as a missing class or field, gives -1.
			return Class.forName( packageName + ".R$" + type ).getField( name ).getInt( null );
		}
		catch (Exception e)
		{
			return -1;
		}
	}
}
