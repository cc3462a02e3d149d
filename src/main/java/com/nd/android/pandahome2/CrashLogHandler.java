/*
 * Acts as an uncaught-exception handler that writes a crash report to a fixed file on external
 * storage and then kills the process. uncaughtException calls buildCrashReport for a header of
 * build properties, kernel version, time, thread and stack trace. It then appends the device log
 * captured by running logcat -d, cut to its last 180000 characters. Any failure while writing is
 * caught, so the finally block always prints the elapsed time and the throwable and ends the
 * process.
 */
package com.nd.android.pandahome2;

import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashLogHandler
		implements Thread.UncaughtExceptionHandler
{

	public CrashLogHandler()
	{
		maxLogLength = 0x2bf20;
	}

	private String readKernelVersion()
	{
		// Returned unchanged when the file can't be read or its first line doesn't fit the
		// expected layout.
		String kernelVersion = "Unavailable";
		try
		{
			BufferedReader bufferedreader = new BufferedReader( new FileReader( "/proc/version" ),
					256 );
			String versionLine;
			try
			{
				versionLine = bufferedreader.readLine();
			}
			finally
			{
				bufferedreader.close();
			}
			// Example: "Linux version 2.6.29 (dev@box) (gcc 4.4.0) #1 PREEMPT SMP" matches with
			// group 1 "2.6.29", group 2 "dev@box", group 3 "#1" and group 4 "SMP". The result is
			// then "2.6.29\ndev@box #1\nSMP".
			Matcher matcher = Pattern
					.compile(
							"\\w+\\s+\\w+\\s+([^\\s]+)\\s+\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+\\([^)]+\\)\\s+([^\\s]+)\\s+(?:PREEMPT\\s+)?(.+)" )
					.matcher( versionLine );
			if ( !matcher.matches() )
				kernelVersion = "Unavailable";
			else if ( matcher.groupCount() < 4 )
				kernelVersion = "Unavailable";
			else
				kernelVersion = ( new StringBuilder( String.valueOf( matcher.group( 1 ) ) ) ).append( "\n" )
						.append( matcher.group( 2 ) ).append( " " ).append( matcher.group( 3 ) )
						.append( "\n" ).append( matcher.group( 4 ) ).toString();
		}
		catch ( IOException ioexception )
		{
			// kernel version stays "Unavailable"
		}
		return kernelVersion;
	}

	public StringBuilder readLogcat()
	{
		StringBuilder stringbuilder = new StringBuilder();
		try
		{
			// The command is passed as an argument array. "-d" makes logcat dump the current
			// buffer and exit, so the read loop below ends at end of stream.
			ArrayList arraylist = new ArrayList();
			arraylist.add( "logcat" );
			arraylist.add( "-d" );
			java.lang.Process process = Runtime.getRuntime().exec(
					(String[]) arraylist.toArray( new String[0] ) );
			BufferedReader bufferedreader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
			String line;
			while ( ( line = bufferedreader.readLine() ) != null )
			{
				stringbuilder.append( line );
				// readLine strips line terminators, so each line is rejoined with the platform
				// separator.
				stringbuilder.append( lineSeparator );
			}
		}
		catch ( IOException ioexception )
		{
			// On failure, whatever was read so far is returned.
			Log.e( "TAG", "getLog failed", ioexception );
		}
		return stringbuilder;
	}

	public StringBuilder buildCrashReport( Thread thread, Throwable throwable )
	{
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append( "pandahome_version:2.0" );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "firmware_version:" ) ).append(
				SystemProperties.get( "ro.build.version.release", "=unknown=" ) ).toString() );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "baseband_version:" ) ).append(
				SystemProperties.get( "gsm.version.baseband", "=unknown=" ) ).toString() );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "device_model:" ) ).append(
				SystemProperties.get( "ro.product.model", "=unknown=" ) ).toString() );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "build_number:" ) ).append(
				SystemProperties.get( "ro.build.version.incremental", "=unknown=" ) ).toString() );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "kernel_version:" ) ).append(
				readKernelVersion() ).toString() );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "Time:" ) ).append(
				com.nd.android.util.DateUtil.getCurrentTime() ).toString() );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "thread=" ) ).append( thread ).toString() );
		stringbuilder.append( lineSeparator );
		stringbuilder.append( ( new StringBuilder( "throwable=" ) ).append( throwable ).toString() );
		stringbuilder.append( lineSeparator );
		// Only this throwable's own frames are written; frames of any cause are not included.
		StackTraceElement astacktraceelement[] = throwable.getStackTrace();
		for ( int i = 0; i < astacktraceelement.length; i++ )
		{
			stringbuilder.append( astacktraceelement[i].toString() );
			stringbuilder.append( lineSeparator );
		}

		return stringbuilder;
	}

	@Override
	public void uncaughtException( Thread thread, Throwable throwable )
	{
		long startTime = System.currentTimeMillis();
		String status = "";
		try
		{
			Log.v( "TAG", "=============================" );
			File file = new File( "/sdcard/PandaHome2/pandahome.log" );
			// createNewFile needs the PandaHome2 directory to exist already; otherwise the
			// exception lands in the catch below.
			if ( !file.exists() )
				file.createNewFile();
			// The FileWriter is opened without append, so each crash replaces the previous log.
			FileWriter filewriter = new FileWriter( "/sdcard/PandaHome2/pandahome.log" );
			StringBuilder stringbuilder = buildCrashReport( thread, throwable );
			String report = stringbuilder.toString();
			filewriter.write( report );
			filewriter.flush();
			filewriter.write( "==================LOG=================" );
			filewriter.write( lineSeparator );
			StringBuilder stringbuilder1 = readLogcat();
			// keep only the newest part of the log
			int excess = Math.max( stringbuilder1.length() - 180000, 0 );
			// Example: a 200000-character log gives excess 20000, so the first 20000 characters
			// are dropped and the last 180000 kept. Shorter logs are written whole.
			if ( excess > 0 )
				stringbuilder1.delete( 0, excess );
			filewriter.write( stringbuilder1.toString() );
			filewriter.flush();
			filewriter.close();
			status = "log  finish !";
		}
		catch ( Throwable throwable1 )
		{
			// Throwable is caught so that any failure during logging still reaches the finally
			// block.
			status = "log failed!";
			throwable1.printStackTrace();
		}
		finally
		{
			System.out.println( ( new StringBuilder( String.valueOf( status ) ) ).append( "---" )
					.append( System.currentTimeMillis() - startTime ).toString() );
			throwable.printStackTrace();
			// Killing the process here means the app exits even when logging failed, and no other
			// handler runs afterwards.
			android.os.Process.killProcess( android.os.Process.myPid() );
		}
	}

	/**
	 * Set during class initialization, so it is ready before any instance method builds text.
	 */
	private static final String lineSeparator = System.getProperty( "line.separator" );
	final int maxLogLength;
}
