/*
 * Compares the signing certificate of an installed package with the one in an APK file on disk,
 * and can also read a package name out of an archive. isSignedBySame first asks PackageManager for
 * the installed signatures. Only when that succeeds does it open the APK as a JarFile, read its
 * AndroidManifest.xml entry to the end and wrap the first certificate's encoded bytes in a
 * Signature. Every lookup step turns failure into null, and the caller treats null as not the same
 * signer. The class keeps no state between calls.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.nd.android.softmgr.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkSignatureReader
{

	public ApkSignatureReader()
	{
	}

	/**
	 * Signatures count as equal whenever their encoded bytes are equal.
	 */
	private boolean signaturesMatch( Signature signature, Signature signature1 )
	{
		return signature.equals( signature1 );
	}

	/**
	 * Returns null when the package is not installed.
	 */
	private Signature[] getInstalledSignatures( PackageManager packagemanager, String packageName )
	{
		// Stays null if the package lookup throws, so callers must null-check the result.
		Signature asignature[] = (Signature[]) null;
		try
		{
			asignature = packagemanager.getPackageInfo( packageName, PackageManager.GET_SIGNATURES ).signatures;
			Logger.debug( "SignedReader",
					( new StringBuilder( String.valueOf( packageName ) ) ).append( " signatures found" )
							.toString() );
		}
		catch ( PackageManager.NameNotFoundException namenotfoundexception )
		{
			Logger.error( "SignedReader", ( new StringBuilder( "Package " ) ).append( packageName ).append(
					" not found" ).toString() );
		}
		return asignature;
	}

	private Signature[] readSignaturesFromFile( File file )
	{
		Signature asignature[] = (Signature[]) null;
		// readCertificates returns null when the archive can't be read or has no manifest entry.
		// convertCertificates then returns null too, which the branch below logs as not found.
		Certificate acertificate[] = readCertificates( file );
		try
		{
			asignature = convertCertificates( acertificate );
		}
		catch ( CertificateEncodingException certificateencodingexception )
		{
			// On an encoding failure asignature stays null and is reported as not found below.
			certificateencodingexception.printStackTrace();
		}
		if ( asignature == null )
			Logger.error( "SignedReader", ( new StringBuilder( "Package " ) ).append(
					file.getAbsolutePath() ).append( " not found" ).toString() );
		else
			Logger.debug(
					"SignedReader",
					( new StringBuilder( String.valueOf( file.getName() ) ) ).append(
							" signatures found" ).toString() );
		return asignature;
	}

	// Only the first certificate is converted; the remaining slots stay null.
	private Signature[] convertCertificates( Certificate acertificate[] )
			throws CertificateEncodingException
	{
		Signature asignature[];
		// A null or empty certificate array gives null rather than an empty array, so callers need
		// only a null check.
		if ( acertificate == null || acertificate.length <= 0 )
		{
			asignature = null;
		}
		else
		{
			asignature = new Signature[acertificate.length];
			asignature[0] = new Signature( acertificate[0].getEncoded() );
		}
		return asignature;
	}

	private Signature[] getArchiveSignatures( PackageManager packagemanager, String apkPath )
	{
		Object obj;
		obj = (Signature[]) null;
		File file = new File( apkPath );
		// Only an existing regular file is read; a missing path or a directory gives null.
		if ( file.exists() )
			if ( file.isFile() )
				obj = readSignaturesFromFile( file );
		return ( (Signature[]) ( obj ) );
	}

	private Certificate[] readCertificates( File file )
	{
		Certificate acertificate[];
		try
		{
			// Scratch buffer for draining the entry; the bytes read are thrown away.
			byte buffer[] = new byte[8192];
			try ( JarFile jarfile = new JarFile( file ) )
			{
				JarEntry jarentry = jarfile.getJarEntry( "AndroidManifest.xml" );
				try ( InputStream inputstream = new BufferedInputStream(
						jarfile.getInputStream( jarentry ) ) )
				{
					// the entry must be read completely before its certificates are available
					while ( inputstream.read( buffer, 0, buffer.length ) != -1 )
					{
					}
				}
				// A null entry, or an entry with no certificates, gives null here, and
				// convertCertificates maps that to a null result.
				if ( jarentry != null )
					acertificate = jarentry.getCertificates();
				else
					acertificate = null;
			}
		}
		catch ( IOException | RuntimeException exception )
		{
			// Any I/O or runtime failure while opening or reading the archive ends up here and
			// gives null.
			Logger.warn( "SignedReader", "Exception reading" );
			acertificate = null;
		}
		return acertificate;
	}

	/**
	 * Returns an empty string when the file cannot be
	 * parsed as a package.
	 */
	public String getArchivePackageName( Context context, File file )
	{
		// The archive is parsed by path without being installed, and only packageName of the
		// result is used.
		PackageInfo packageinfo = context.getPackageManager().getPackageArchiveInfo(
				file.getAbsolutePath(), PackageManager.GET_ACTIVITIES );
		return packageinfo == null ? "" : packageinfo.packageName;
	}

	/**
	 * packageName is installed and apkPath names an APK file. The result is true only when both
	 * sides yield signatures and their first entries match, and false on any lookup failure.
	 */
	public boolean isSignedBySame( Context context, String packageName, String apkPath )
	{
		boolean flag = false;
		PackageManager packagemanager = context.getPackageManager();
		Signature installedSignatures[] = getInstalledSignatures( packagemanager, packageName );
		if ( installedSignatures != null )
		{
			// The APK is opened only when the installed package has signatures, so a missing
			// package skips all file I/O.
			Signature archiveSignatures[] = getArchiveSignatures( packagemanager, apkPath );
			// The comparison uses only index 0 of each array, which matches convertCertificates
			// filling only slot 0.
			if ( archiveSignatures != null )
				flag = signaturesMatch( installedSignatures[0], archiveSignatures[0] );
		}
		return flag;
	}
}
