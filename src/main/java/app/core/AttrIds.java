/*
 * Holds fixed int arrays of attribute ids as public static finals, one array per widget kind;
 * every array lists its ids in ascending order, and each array is a single shared instance that
 * any caller reading or changing an entry sees.
 */
package app.core;

// Styleable attribute id arrays
public abstract class AttrIds {
  public static final int[] attrsChip = {2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818};
  public static final int[] attrsBottomSheet = {2130969874, 2130969875, 2130969876};
  public static final int[] attrsCheckBox = {2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218};
  public static final int[] attrsSlider = {2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300};
  public static final int[] attrsSwitch = {2130969842, 2130969843, 2130969844, 2130969845};
  public static final int[] attrsTabs = {2130970067, 2130970068, 2130970069, 2130970070};
  public static final int[] attrsProgress = {2130969170, 2130969402, 2130969976};
  public static final int[] attrsSeekBar = {2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071};
}
