/*
 * Encodes and decodes 4-bit adaptive ADPCM, where each code holds a magnitude 0-7 in its low bits
 * and the sign in bit 3. The encoder and decoder run the same predictor and step update, so they
 * stay in step as long as the decoder sees every code in order. Codes are packed two per byte,
 * high nibble first, and decoded samples are written as 16-bit little-endian.
 */
package tmp.org.jpn.xucker.commons.audio.wav;

import java.io.IOException;
import java.io.OutputStream;

public class LibYamaha2608 {


/**
 * Step multipliers in 64ths, indexed by the full 4-bit code; both halves match, so only the
 * magnitude changes the step: codes 0-3 shrink it to 57/64, code 7 grows it to 153/64.
 */
static long stepsizeTable[] = new long[] {
  57, 57, 57, 57, 77, 102, 128, 153,
  57, 57, 57, 57, 77, 102, 128, 153};

/**
 * Encodes len signed 8-bit samples into 4-bit codes, two per output byte, high nibble first.
 * Returns 0, or -1 when writing to out fails.
 */
int YM2608ADPCM_Encode(byte[] srcByte, OutputStream out, int len){
  try{
  int lpc,adpcmPack=0;
  long xn=0, dn, stepSize=127, i;
  int flag = 0, adpcm;

  for (lpc=0; lpc < len; lpc++)
  {
    dn  = srcByte[lpc] - xn;

    // Equals 4*|dn|/stepSize capped at 7; e.g. step 127 and dn 100 give 6553600/2080768 = 3.
    i    = (Math.abs(dn)<<16) / (stepSize << 14);
    if (i > 7)   i = 7;

    adpcm= (int)i;

    // Rebuilds the value the decoder will produce, so xn tracks the decoder; code 3 with step 127
    // gives 7*127/8 = 111.
    i    = ((adpcm * 2 + 1) * stepSize / 8);
    if (dn < 0) {
    adpcm |= 0x08;  xn -= i;
  }else           xn += i;

    // With code 3, 57*127/64 = 113, which the clamp raises back to 127.
    stepSize = stepsizeTable[adpcm] * stepSize / 64;
    if (stepSize <   127)  stepSize = 127;
    else if (stepSize > 24576)  stepSize = 24576;

    // 2サンプル分の4bitを1byteにまとめて出力する
    if (flag == 0) { adpcmPack=(adpcm << 4); flag = 1; } 
    else                     { adpcmPack |= adpcm; 
  // With an odd len the last code stays in adpcmPack and is never written.
  out.write(adpcmPack);
  flag = 0;
  }
  }
}catch(IOException e){e.printStackTrace();return -1;}
return 0;
}
////////////////////////////////////////////////////////////////////////////////
// YM2608ADPCM_Decode
////////////////////////////////////////////////////////////////////////////////
// srcByte : ADPCMデータ
// out     : 16bitリトルエンディアンのPCMを出力するストリーム
// len     : サンプル数
////////////////////////////////////////////////////////////////////////////////
public void YM2608ADPCM_Decode(byte[] srcByte,OutputStream out, int len){try{

  int lpc,flag = 0;
  long xn=0, dn, stepSize=127, i;
  int adpcm = 0;
int shift=4,step=0,src=0;

for (lpc=0; lpc < len; lpc++)
{
// 上位4bit→下位4bitの順に読む
adpcm=(srcByte[src]>>shift)&0xf;
  // Same reconstruction as the encoder; code 0x0B with step 127 subtracts 7*127/8 = 111.
  i    = ((adpcm & 7) * 2 + 1) * stepSize / 8L;
  if ((adpcm&8)>0) {xn -= i;}
  else             {xn += i;}
  // Clamps to the signed 16-bit range before output.
  if      (xn >  32767L) {xn = 32767L;}
  else if (xn < -32768L) {xn = -32768L;}
  stepSize = stepSize * stepsizeTable[adpcm] / 64L;
  if      (stepSize <    127L) stepSize = 127L;
  else if (stepSize  > 24576L) stepSize = 24576L;
  // Low byte then high byte, two output bytes per sample.
  out.write((int)(xn&0xffl));
  out.write((int)((xn>>8)&0xffl));
  // src moves on only after every second sample while shift alternates 4, 0, so len samples read
  // (len+1)/2 bytes.
  src+=step;
  step^=1;shift^=4;
}
}catch(IOException e){
  // A write failure is only printed; bytes already written stay and the method returns normally.
  e.printStackTrace();
}
  }
}
