/*
 * Wraps a native image-recognition library behind the IImageRecognize interface. init decodes two
 * circle templates from assets, keeps the larger one's size, registers both with native code, and
 * then initialises the OCR engine, hero name table and hero id cache. Each match method rejects
 * empty bitmaps with -101, flattens the pixels into a packed RGB or RGBA byte array through
 * bitmapToByteArray, and passes them to a native routine. Hero names are read by binarizing a
 * bitmap with an HSV colour test, running OCR and fuzzy-matching the text, and the results are
 * cached per bitmap key. init must run before findObjectPosition and recognizeHeroType, because
 * both rely on state that init sets.
 */
package com.cm.plugin.gameassistant.recognizelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.lualibs.ResourcePathParser;
import com.cm.plugin.gameassistant.util.ImageUtil;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ImageRecognizer implements IImageRecognize {

    private Context mContext;
    
    static{
        // Loads the library behind every native method below. It runs once when the class is
        // initialised, so a missing library fails class loading rather than a later call.
        System.loadLibrary("Recognize");
    }
    
    protected static IImageRecognize sImageRecoImpl = null;
    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards. The constructor is protected, so outside the package and subclasses this is how
     * an instance is obtained.
     */
    public static IImageRecognize getRecognizeInterface(){
        if(sImageRecoImpl == null){
            sImageRecoImpl = new ImageRecognizer();
        }
        return sImageRecoImpl;
    }
    
    protected ImageRecognizer(){
        
    }
    
    /**
     * Each call decodes and registers the templates again and re-runs the helper inits, so the
     * circle size always reflects the last call.
     */
    @Override
    public void init(Context ctx){
        String Luajni_Circle_48 = ResourcePathParser.getLuaPathInAssets("jni_circle_48.png");
        String Luajni_Circle_23 = ResourcePathParser.getLuaPathInAssets("jni_circle_23.png");
        
        InputStream jnic48_is = ResourcePathParser.getFileByLuaPath(Luajni_Circle_48, ctx);
        Bitmap  jnic48 = ImageUtil.decodeInputStream(jnic48_is, false, 0, 0);
        InputStream jnic23_is = ResourcePathParser.getFileByLuaPath(Luajni_Circle_23, ctx);
        Bitmap  jnic23 = ImageUtil.decodeInputStream(jnic23_is, false, 0, 0);
        
        Bitmap jnic48_cp = jnic48;
        Bitmap jnic23_cp = jnic23;
        
        // Kept in static fields because findObjectPosition later uses the width to move native
        // match positions to circle centres.
        mCircleWidthIn1080P = jnic48_cp.getWidth();
        mCircleHeightIn1080P = jnic48_cp.getHeight();
        
        // The templates are sent packed as 3-byte RGB with alpha dropped, and the format code
        // RGB_888 tells native code the stride.
        byte[] jnic48_cp_data = bitmapToByteArray(jnic48_cp, RGB_888);
        byte[] jnic23_cp_data = bitmapToByteArray(jnic23_cp, RGB_888);
        
        // register the big and small circle templates with the native recognizer
        acr2(jnic48_cp_data,jnic48_cp.getWidth(),jnic48_cp.getHeight(),RGB_888,jnic23_cp_data,jnic23_cp.getWidth(),jnic23_cp.getHeight(),RGB_888);
        
        mContext = ctx;
        
        
        // Each helper receives the same context; TessImageTextRecognize.init returns at once if it
        // already succeeded, and otherwise copies its language data to internal storage.
        mTessImageTextRecognize.init(ctx);
        mHeroIdNameConfig.init(ctx);
        mHeroIdRecognizeCache.init(ctx);
    }
    
    /**
     * Returns -101 (RecognizeErrorCode.error_bmp_invalid) for a null or zero-sized bitmap;
     * otherwise it registers the full RGBA pixels under resID and returns the native result code.
     */
    @Override
    public int addResource(Bitmap bmp, int resID){
        if(invalidBitmap(bmp))
            return -101;
        byte[] bmp_data = bitmapToByteArray(bmp, RGBA_8888);
        return ar(bmp_data, bmp.getWidth(), bmp.getHeight(), RGBA_8888, resID);
    }
    
    /**
     * Compares the whole RGBA bitmap against the resource previously added under resID, at offset
     * 0,0.
     */
    @Override
    public int matchResource(Bitmap bmp, int resID){
        if(invalidBitmap(bmp))
            return -101;
        byte[] bmp_data = bitmapToByteArray(bmp, RGBA_8888);
        return mr(bmp_data, bmp.getWidth(), bmp.getHeight(), RGBA_8888, resID, 0,0);
    }
    /**
     * Passes the whole bitmap as the search rectangle (0, 0, width, height) in 3-byte RGB.
     */
    @Override
    public int matchRedBlueBuffer(Bitmap bmp){
        if(invalidBitmap(bmp))
            return -101;
        byte[] bmp_data = bitmapToByteArray(bmp, RGB_888);
        return mrbb(bmp_data, bmp.getWidth(), bmp.getHeight(), RGB_888,0,0,bmp.getWidth(), bmp.getHeight());
    }
    
    /**
     * The native result is read as a pair: a positive first value sets bGray[0] true and is
     * returned, otherwise bGray[0] is set false and the second value is returned. For example {0,
     * 87} yields 87 with bGray[0] false. bGray needs at least one slot.
     */
    @Override
    public int matchBaoJun(Bitmap bmp, Boolean[] bGray){
        if(invalidBitmap(bmp))
            return -101;
        byte[] bmp_data = bitmapToByteArray(bmp, RGB_888);
        int[] similaritys = mbj(bmp_data, bmp.getWidth(), bmp.getHeight(), RGB_888,0,0,bmp.getWidth(), bmp.getHeight());
        if(similaritys[0]>0){
            bGray[0] = true;
            return similaritys[0];
        }else{
            bGray[0] = false;
            return similaritys[1];
        }
    }
    
    /**
     * Same pair rule as matchBaoJun, applied to mzz: {73, 10} yields 73 with bGray[0] true.
     */
    @Override
    public int matchZhuZai(Bitmap bmp, Boolean[] bGray){
        if(invalidBitmap(bmp))
            return -101;
        byte[] bmp_data = bitmapToByteArray(bmp, RGB_888);
        int[] similaritys = mzz(bmp_data, bmp.getWidth(), bmp.getHeight(), RGB_888,0,0,bmp.getWidth(), bmp.getHeight());
        if(similaritys[0]>0){
            bGray[0] = true;
            return similaritys[0];
        }else{
            bGray[0] = false;
            return similaritys[1];
        }
    }
    /**
     * Detected circles are appended to heros only when the native call returns 0; heros is not
     * cleared first.
     */
    @Override
    public int findObjectPosition(Bitmap bmp, List<HeroPosition> heros){
        if(invalidBitmap(bmp))
            return -101;
        
        // Rescaled by 1/scaleFactor unless the scale is exactly 1. Positions added to heros are
        // not multiplied back by scaleFactor, so they are in the rescaled bitmap's coordinates.
        float scaleFactor = CoordinateTransformUtil.getInstance(GameAssistantImpl.getInstance().getContext()).getScale();
        if (scaleFactor != 1f) {
            bmp = ImageUtil.scaleBitmap(bmp, 1f / scaleFactor);
        }
        
        byte[] bmp_data = bitmapToByteArray(bmp,RGBA_8888);
        List<Integer> colors = new ArrayList<Integer>();
        List<Integer> positions = new ArrayList<Integer>();
        List<Integer> probs = new ArrayList<Integer>();
        
        // The casts hold because the lists were created as ArrayList. The loop below expects one
        // entry per circle in colors and probs, and an x,y pair per circle in positions.
        int ret = fop2(bmp_data, bmp.getWidth(), bmp.getHeight(), RGBA_8888,(ArrayList<Integer>) colors, (ArrayList<Integer>) positions, (ArrayList<Integer>) probs);
        
        if (ret == 0) {
            for(int i=0;i<colors.size();i++){
                HeroPosition hero = new HeroPosition();
                hero.type = colors.get(i).intValue();
                // Shifts each position by half the template width recorded in init, on both axes.
                // With a 48-pixel template, (100, 200) becomes (124, 224).
                hero.pos_x = (int)( positions.get(i*2).intValue() + mCircleWidthIn1080P/2.0F);
                hero.pos_y = (int)( positions.get(i*2+1).intValue() + mCircleWidthIn1080P/2.0F);
                hero.prob = probs.get(i).intValue();
                heros.add(hero);
            }
        }
        return ret;
    }
    
    /**
     * Converts 0–255 RGB into hue in degrees [0, 360) and saturation and value in [0, 1], written
     * to hsv[0..2]. Grey pixels get hue and saturation 0.
     */
    public static void rgb_to_hsv(int iR, int iG, int iB,double[] hsv){  
        double h=0.0F;  
        double s=0.0F;  
        double v=0.0F;  
        double R=(double)iR/255;  
        double G=(double)iG/255;  
        double B=(double)iB/255;  
        double maxc = (double)Math.max(Math.max(R, G),B);  
        double minc = (double)Math.min(Math.min(R, G),B);  
        //大R为maxc,小R为minc,大G为maxc,小B为minc,当maxc=minc时,处于原色环中间点
        if(minc==maxc){
            hsv[0]=0;
            hsv[1]=0;
            hsv[2]=maxc;
            return;
        }
      
        v=maxc;
        s=(maxc-minc)/(maxc);
      
        double Rc,Gc,Bc;
      
        Rc=(maxc-R)/(maxc-minc);
        Gc=(maxc-G)/(maxc-minc);
        Bc=(maxc-B)/(maxc-minc);
        // The hue sector depends on which channel is the maximum; red wins ties because it is
        // checked first.
        if(R==maxc)
            h=Bc-Gc; //(b-g)/(cmax-cmin) 小h
        else if(G==maxc)
            h=2+Rc-Bc; //2.0+(r‐b)/(cmax‐cmin) 小h
        else
            h=4+Gc-Rc; //4.0+(g‐r)/(cmax‐cmin)  小h
        h/=6.0; //转换大h
        // Negative hues from the red sector wrap around. For RGB (255, 0, 128), h = 0.498 − 1 =
        // −0.502, and /6 gives −0.0837, which becomes 0.9163 and then about 329.9 degrees.
        if(h>=0){
            h=h%1.0d;
        }else{
            h=1.0d-(Math.abs(h)%1.0d);
        }
        
        h=h*360;//转换成角度
        hsv[0]=h;
        hsv[1]=s;
        hsv[2]=v;
        return;
    }
    
    /**
     * All three helpers are initialised in init and used by recognizeHeroType.
     */
    private TessImageTextRecognize mTessImageTextRecognize = new TessImageTextRecognize();
    private HeroIdNameConfig mHeroIdNameConfig = new HeroIdNameConfig();
    private HeroIdRecognizeCache mHeroIdRecognizeCache = new HeroIdRecognizeCache();
    
    /**
     * heroType[0] is set to -1 first, so every failure path leaves -1. On a cache hit findCache
     * fills heroType and OCR is skipped.
     */
    @Override
    public int recognizeHeroType(Bitmap bitmap,Integer[] heroType){
        heroType[0] = -1;
        // The key comes from the original bitmap, before binarization, and is reused below to
        // store the result.
        String strKey = HeroIdRecognizeCache.bitmapToKey(bitmap);
        if(mHeroIdRecognizeCache.findCache(bitmap, heroType)){
            return 0;
        }
        // binaryBitmap returns a new bitmap, which is recycled right after OCR. It returns null
        // only for a null or recycled input.
        Bitmap bmp = binaryBitmap(bitmap);
        if(bmp == null){
            return -1;
        }
        
        String strText = mTessImageTextRecognize.recognizeImage(bmp);
        
        bmp.recycle();
        
        int type = mHeroIdNameConfig.matchHeroIdByFuzzyHeroName(strText);
        
        // The matched type is cached even when it is -1.
        mHeroIdRecognizeCache.cacheData(strKey, type);
        
        if(type == -1){
            Log.e("ImageRecognizer", "type="+type+",text="+(strText==null?"":strText));
            return -1;
        }
        heroType[0] = Integer.valueOf(type);
        return 0;
    }
    
    /**
     * Scans rows top to bottom, sampling every fifth pixel, and returns true at the first row
     * where more than 60% of samples fall in the band hue 45–60, saturation 0.35–0.6, value
     * 0.8–0.97. With width 100 a row has 20 samples and needs 13, since 12/20 is exactly 0.6 and
     * fails. Pixels are read as four bytes in R, G, B order.
     */
    @Override
    public boolean recognizeHeroIsMySelf(Bitmap bmp){
        final int RATE = 5;
        boolean bIsMySelf = false;
        int nSize = bmp.getByteCount();
        ByteBuffer dst = ByteBuffer.allocate(nSize);
        bmp.copyPixelsToBuffer(dst);
        byte[] data = dst.array();
        
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int i,j;
        for(i=0;i<h;i++){
            int yellowPixels = 0;
            int countOfSample = 0;
            float[] hsv = new float[3];
            for(j=0;j<w;j+=RATE){
                countOfSample++;
                int pos = i * w + j;
                int R = (int)(data[pos*4] & 0xFF);
                int G = (int)(data[pos*4+1] & 0xFF);
                int B = (int)(data[pos*4+2] & 0xFF);
                
                Color.RGBToHSV(R, G, B, hsv);
                if(hsv[0]>= 45 && hsv[0]<=60 && hsv[1]>=0.35 && hsv[1]<=0.6 && hsv[2]>=0.8 && hsv[2]<=0.97 ){
                    yellowPixels++;
                }
            }
            
            if(((double)yellowPixels)/((double)countOfSample) > 0.6){
                bIsMySelf = true;
                break;
            }
        }
        return bIsMySelf;
    }
    
    /**
     * Shared guard for the match methods, which map a true result to -101.
     */
    protected boolean invalidBitmap(Bitmap bmp){
        if (bmp == null || bmp.getWidth()==0 || bmp.getHeight()==0)
            return true;
        return false;
    }
    
    /**
     * Bytes per pixel, passed to native code as the pixel-format argument and used by
     * bitmapToByteArray as the output stride.
     */
    protected static final int RGB_888 = 3;
    protected static final int RGBA_8888 = 4;
    /**
     * Set from the larger template in init and shared by all instances. Until init runs they are
     * 0, and findObjectPosition then adds no centre offset.
     */
    protected static int mCircleWidthIn1080P = 0;
    protected static int mCircleHeightIn1080P = 0;
    /**
     * Asset name read by copyModelToAppFileDir.
     */
    protected static final String HERO_MODEL_NAME = "hero_recognize.model";
    protected static final int HERO_TYPE_RECOGNIZE_IMAGE_WIDTH = 250;
    protected static final int HERO_TYPE_RECOGNIZE_IMAGE_HEIGHT = 30;
    
    /**
     * Copies the pixel buffer; for RGBA_8888 the copy is returned as is. Otherwise each 4-byte
     * source pixel is packed into 3 bytes by keeping the first three, so a 2×1 bitmap gives 8
     * bytes in and 6 out. The packing loop writes three bytes per pixel, so callers pass RGB_888
     * or RGBA_8888 only.
     */
    public  byte[] bitmapToByteArray(Bitmap bmp, int byte_count){
        int nSize = bmp.getByteCount();
        ByteBuffer dst = ByteBuffer.allocate(nSize);
        bmp.copyPixelsToBuffer(dst);
        byte[] data = dst.array();
        
        if(byte_count==RGBA_8888)
            return data;
        
        byte[] dest_data = new byte[bmp.getWidth()*bmp.getHeight()*byte_count];
        int dest_index = 0;
        int data_index = 0;
        int count = bmp.getWidth()*bmp.getHeight();
        for(int i=0;i<count;i++){
            dest_data[dest_index] = data[data_index];
            dest_data[dest_index + 1] = data[data_index+1];
            dest_data[dest_index + 2] = data[data_index + 2];
            
            dest_index += RGB_888;
            data_index += RGBA_8888;
        }
        
        return dest_data;
    }
    
    /**
     * Returns a new ARGB_8888 bitmap of the same size with each pixel's alpha byte kept. The input
     * is untouched because its pixels are copied into a buffer first. Returns null for a null or
     * recycled input.
     */
    public Bitmap binaryBitmap(Bitmap bitmap) {
        Bitmap bmpReg = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return bmpReg;
        }
        
        int nSize = bitmap.getByteCount();

        // alloc data stream, 8888--> 4bytes
        ByteBuffer dst = ByteBuffer.allocate(nSize);

        // copy raw data to stream
        bitmap.copyPixelsToBuffer(dst);

        // get pixles array data
        byte[] data = dst.array();
        double[] hsv = new double[3];
        
        // turn pixels of the wanted hues white, everything else black
        for (int i = 0; i < data.length; i += 4) {
            int R = data[i] & 0xFF;
            int G = data[i + 1] & 0xFF;
            int B = data[i + 2] & 0xFF;
            int A = data[i + 3] & 0xFF;

            rgb_to_hsv(R, G, B, hsv);
            
            double h = hsv[0], s = hsv[1], v = hsv[2];
            // White bands are: hue 45–60 with s > 0.7 and v > 0.5; hue within 5 degrees of 0/360
            // with s > 0.8 and v > 0.42; hue 210–220 with s > 0.7 and v > 0.5. Pure red (255, 0,
            // 0) has h 0, s 1, v 1 and turns white; mid grey has s 0 and turns black.
            if (((h<=60 && h>=45) && s > 0.7d && v>0.5)
                    || (((h>=355 && h<=360) || (h>=0 && h<=5)) && s>0.8 && v> 0.42)
                    || ((h>=210 && h<=220 ) && s>0.7d && v>0.5)) {
                
                data[i] = (byte)0xFF;
                data[i + 1] = (byte)0xFF;
                data[i + 2] = (byte)0xFF;
            } else {
                data[i] = 0;
                data[i + 1] = 0;
                data[i + 2] = 0;
            }
        }

        // gen bmp , 8888
        bmpReg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // copy data stream to bmp
        bmpReg.copyPixelsFromBuffer(ByteBuffer.wrap(data));

        return bmpReg;
    }

    /**
     * Native entry points from the Recognize library; each pf argument carries the bytes per pixel
     * of the array passed with it.
     */
    private native int acr(byte[] p_big_circle,int big_w, int big_h, int big_pf, byte[] p_small_circle,int small_w, int small_h, int small_pf);
    private native int ar(byte[] p_img, int img_w, int img_h, int img_pf, int img_id);
    private native int mr(byte[] p_img, int img_w, int img_h, int img_pf, int img_id, int x ,int y );
    private native int fop(byte[] p_img_card, int img_w, int img_h, int img_pf,ArrayList<Integer> out_circle_type, ArrayList<Integer> out_circle_xy, ArrayList<Integer> out_prob);
    
    private native int acr2(byte[] p_big_circle,int big_w, int big_h, int big_pf, byte[] p_small_circle,int small_w, int small_h, int small_pf);
    private native int mr2(byte[] p_img, int img_w, int img_h, int img_pf, int img_id);
    private native int mrbb(byte[] p_img, int img_w, int img_h, int img_pf,int rect_x,int rect_y,int rect_w,int rect_h);
    private native int[] mbj(byte[] p_img, int img_w, int img_h, int img_pf,int rect_x,int rect_y,int rect_w,int rect_h);
    private native int[] mzz(byte[] p_img, int img_w, int img_h, int img_pf,int rect_x,int rect_y,int rect_w,int rect_h);
    
    private native int fop2(byte[] p_img_card, int img_w, int img_h, int img_pf,ArrayList<Integer> out_circle_type, ArrayList<Integer> out_circle_xy, ArrayList<Integer> out_prob);
    
    /**
     * Copies the hero model asset to path in 1 KB chunks, deleting any existing file first.
     * Returns false when the asset cannot be opened or the copy throws, and closes both streams in
     * every case.
     */
    private boolean copyModelToAppFileDir(Context context, String path){
        final String modelPath = ResourcePathParser.getLuaPathInAssets(HERO_MODEL_NAME);
        InputStream inputStream = ResourcePathParser.getFileByLuaPath(modelPath, context);
        if(inputStream==null)
            return false;
        FileOutputStream fileOutputStream = null;
        
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
        boolean result = false;
        try {
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(fileOutputStream!=null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
}
