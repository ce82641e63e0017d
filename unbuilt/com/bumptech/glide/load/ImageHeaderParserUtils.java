/*
 * Finds an image's orientation or type by asking a list of header parsers in turn until one gives
 * a result other than -1 or ImageType.UNKNOWN. Each public overload wraps its source (a file
 * descriptor rewinder, an InputStream or a ByteBuffer) in a reader. The reader runs one parser and
 * then restores the source, so the next parser also starts at the header. getOrientationInternal
 * and getTypeInternal perform the loop. A null stream or buffer returns -1 or UNKNOWN without
 * calling any parser, and an empty parser list gives the same result.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import buffers.ByteBufferUtils;

import options.ImageHeaderParserOptions;

import streams.RewindableInputStream;

public final class ImageHeaderParserUtils {

   public static int getOrientation(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ImageHeaderParserOptions options) throws IOException {
      // For file descriptors, a fresh RewindableInputStream is opened for each parser over the
      // rewound descriptor.
      return getOrientationInternal(parsers, new ImageHeaderParserUtils.OrientationReader() {
         @Override
         public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
            RewindableInputStream stream = null;

            int orientation;
            try {
               stream = new RewindableInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
               orientation = parser.getOrientation(stream, options);
            } finally {
               // The stream is still null if opening it threw, so release is only called on a
               // stream that was created.
               if (stream != null) {
                  stream.release();
               }

               // Rewinds again after every parser, even one that threw, so the next reader starts
               // at offset 0.
               rewinder.rewindAndGet();
            }

            return orientation;
         }
      });
   }

   public static int getOrientation(List<ImageHeaderParser> parsers, InputStream stream, final ImageHeaderParserOptions options) throws IOException {
      if (stream == null) {
         return -1;
      } else {
         InputStream source = stream;
         // reset() is needed between parsers, so a stream without mark support is wrapped in one
         // that provides it.
         if (!stream.markSupported()) {
            source = new RewindableInputStream(stream, options);
         }

         // Each parser may read up to 5 MB before the stream is reset for the next one.
         source.mark(5242880);
         final InputStream markedStream = source;
         return getOrientationInternal(parsers, new ImageHeaderParserUtils.OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
               int orientation;
               try {
                  orientation = parser.getOrientation(markedStream, options);
               } finally {
                  // Returning to the mark in finally means a parser that consumed or failed still
                  // leaves the header readable for the next one.
                  markedStream.reset();
               }

               return orientation;
            }
         });
      }
   }

   public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ImageHeaderParserOptions options) throws IOException {
      if (buffer == null) {
         return -1;
      } else {
         return getOrientationInternal(parsers, new ImageHeaderParserUtils.OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
               int orientation;
               try {
                  orientation = parser.getOrientation(buffer, options);
               } finally {
                  // Runs in finally, so it happens after each parser whether that parser returned
                  // or threw.
                  ByteBufferUtils.release(buffer);
               }

               return orientation;
            }
         });
      }
   }

   /**
    * Example: with parsers [A returns -1, B returns 6, C], the loop returns 6 and never calls C.
    * If every parser returns -1, the result is -1.
    */
   private static int getOrientationInternal(List<ImageHeaderParser> parsers, ImageHeaderParserUtils.OrientationReader reader) throws IOException {
      int size = parsers.size();

      for(int i = 0; i < size; ++i) {
         int orientation = reader.getOrientationAndRewind(parsers.get(i));
         // -1 is the "unknown orientation" value, the same one returned for a null source.
         if (orientation != -1) {
            return orientation;
         }
      }

      return -1;
   }

   public static ImageType getType(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ImageHeaderParserOptions options) throws IOException {
      return getTypeInternal(parsers, new ImageHeaderParserUtils.TypeReader() {
         @Override
         public ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
            RewindableInputStream stream = null;

            ImageType type;
            try {
               stream = new RewindableInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
               type = parser.getType(stream);
            } finally {
               if (stream != null) {
                  stream.release();
               }

               rewinder.rewindAndGet();
            }

            return type;
         }
      });
   }

   public static ImageType getType(List<ImageHeaderParser> parsers, InputStream stream, final ImageHeaderParserOptions options) throws IOException {
      if (stream == null) {
         return ImageType.UNKNOWN;
      } else {
         InputStream source = stream;
         if (!stream.markSupported()) {
            source = new RewindableInputStream(stream, options);
         }

         // Each parser may read up to 5 MB before the stream is reset for the next one.
         source.mark(5242880);
         final InputStream markedStream = source;
         return getTypeInternal(parsers, new ImageHeaderParserUtils.TypeReader() {
            @Override
            public ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
               ImageType type;
               try {
                  type = parser.getType(markedStream);
               } finally {
                  markedStream.reset();
               }

               return type;
            }
         });
      }
   }

   /**
    * This overload takes no options and calls parser.getType(buffer) without them.
    */
   public static ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
      return buffer == null ? ImageType.UNKNOWN : getTypeInternal(parsers, new ImageHeaderParserUtils.TypeReader() {
         @Override
         public ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
            ImageType type;
            try {
               type = parser.getType(buffer);
            } finally {
               ByteBufferUtils.release(buffer);
            }

            return type;
         }
      });
   }

   /**
    * The same first-match loop as for orientation, with UNKNOWN as the value that moves on to the
    * next parser.
    */
   private static ImageType getTypeInternal(List<ImageHeaderParser> parsers, ImageHeaderParserUtils.TypeReader reader) throws IOException {
      int size = parsers.size();

      for(int i = 0; i < size; ++i) {
         ImageType type = reader.getTypeAndRewind(parsers.get(i));
         if (type != ImageType.UNKNOWN) {
            return type;
         }
      }

      return ImageType.UNKNOWN;
   }

   /**
    * Each implementation must leave its source ready for the next parser before returning.
    */
   private interface TypeReader {
      ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
   }

   private interface OrientationReader {
      int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
   }
}
