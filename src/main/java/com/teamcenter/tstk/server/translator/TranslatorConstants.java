/*
 * Interface fields are implicitly public static final, so implementers use them unqualified; most
 * are keys, while two name files, one .txt and one .prop.
 */
package com.teamcenter.tstk.server.translator;

/**
 * Defines strings used in extractor "setup.txt" file.
 */
public interface TranslatorConstants
{
   String s_scDRAWINGNAME = "DRAWING_NAME";
   String s_scPROJECT = "project";
   String s_scINST_NAME = "INST_NAME";
   String s_scUSERNAME = "USERNAME";
   String s_scPASSWORD = "PASSWORD";
   String s_scGROUP = "GROUP";
   /**
    * Ends in an underscore, unlike the other keys.
    */
   String s_scITEMTYPE = "ITEM_TYPE_";
   String s_scSINGLEPART = "SINGLE_PART";
   String s_scCOPYRELSTATUS = "copy_ug_rel_status.txt";
   String s_scTESSCONFIG = "TESS_CONFIG";
   String s_scOUTPUTTYPE = "OUTPUT_TYPE";
   String s_scTRANSNAME = "TRANS_NAME";
   String s_scEXTRACTOR_OUTPUT = "Extractor_Output.prop";
   String s_scMAIN_FILE = "MainFile";
}
