package ibase.webitm.angular;

import ibase.utility.CommonConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Base of the Angular layout builders.
 */
public class BuildAngularLayout
{
	/**
	 * Writes a generated file into angular/components of the web application's folder, the folder
	 * whose angular/component-templates the templates are read from.
	 */
	public void writeFile(String fileName, String data) throws IOException
	{
		// Without APPLICATION_CONTEXT the folder falls back to ../webapps/ibase, relative to the
		// working directory.
		String basePath = CommonConstants.APPLICATION_CONTEXT != null ? CommonConstants.APPLICATION_CONTEXT : ".." + File.separator + "webapps" + File.separator + "ibase";
		File componentsDir = new File(basePath + File.separator + "angular" + File.separator + "components");
		componentsDir.mkdirs();
		// An existing file of the same name is replaced.
		Files.write(new File(componentsDir, fileName).toPath(), data.getBytes(CommonConstants.ENCODING));
	}
}
