package com.teamcenter.tstk.translator;

import java.io.Serializable;
import java.util.Map;

/**
 * This class represents Translation Task submitted to module.
 */
public interface TranslatorTask extends Serializable
{
   /**
    * Values for setDestinationFileNameOption and getDestinationFileNameOption. Because the
    * interface extends Serializable, implementations must keep their fields, including the options
    * map contents, serializable.
    */
   int SOURCENAME_PLUS_EXT = 1;
   int SOURCE_NO_EXT_PLUS_EXT = 2;
   int TRANSLATOR_PROVIDED = 3;

   /**
    * @return true if source files are zipped, false if they are not.
    */
   boolean isSourceZipped();

   /**
    * Returns destination file of the task.
    */
   String getDestinationFile();

   /**
    * Returns option of getting destination file name.
    */
   int getDestinationFileNameOption();

   /**
    * Returns destination directory of the task.
    */
   String getDestinationDirectory();

   /**
    * Returns id of the task.
    */
   String getId();

   /**
    * Returns translation options of the task.
    */
   Map getOptions();

   /**
    * Returns source file of the task.
    */
   String getSourceFile();

   /**
    * Returns source directory of the task.
    */
   String getSourceDirectory();

   /**
    * Returns size of the source file submitted in the task.
    */
   long getSourceFileSize();

   /**
    * Provider of the post-processing step. It is paired with getPostprocessService.
    */
   String getPostprocessProvider();

   String getPostprocessService();

   /**
    * Sets the result file name.
    */
   void setDestinationFile(String scDestinationFile);

   /**
    * Sets option of getting destination file name.
    */
   void setDestinationFileNameOption(int iNameOption);

   /**
    * Sets the destination directory.
    */
   void setDestinationDirectory(String scDestinationDirectory);

   /**
    * Sets translation options of the task.
    */
   void setOptions(Map zOptions);

   /**
    * Sets the file to be translated.
    */
   void setSourceFile(String scSourceFile);

   /**
    * Sets the source directory from which files are to be translated.
    */
   void setSourceDirectory(String scSourceDirectory);

   /**
    * Sets the task source file(s) as zipped.
    */
   void setSourceZipped(boolean zip);

   /**
    * Set together with setPostprocessService to name the post-processing step.
    */
   void setPostprocessProvider(String scProvider);

   void setPostprocessService(String scService);
}
