package atws.shared.auth.token;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.connection.auth2.TokenBlob;
import com.connection.auth2.TokenType;

import utils.AppLog;

/**
 * Keeps one key pair per token type, each with a self-signed certificate whose validity ends at
 * the time asked for, in a software key store file of the app's storage (the device's key store
 * is not to be had here), and converts token bytes with the type's key.
 */
public class TokenKeyManager {
    /** How long a key is valid when no time is asked for: a year. */
    public static final long DEFAULT_VALIDITY_MS = 365L * 24 * 60 * 60 * 1000;
    private static final char[] PASSWORD = new char[0];

    private final File m_file;

    private TokenKeyManager(File file) {
        m_file = file;
    }

    /** The key manager of the app's key store; null when the platform has no such key store. */
    public static TokenKeyManager open(Context context) {
        try {
            KeyStore.getInstance("PKCS12");
            return new TokenKeyManager(new File(context.getFilesDir(), "token_keys.p12"));
        } catch (GeneralSecurityException e) {
            AppLog.error("No key store for tokens", e);
            return null;
        }
    }

    /** The type's key pair; null when there is none. */
    public synchronized KeyStore.PrivateKeyEntry getKeyEntry(TokenType type) throws GeneralSecurityException, IOException {
        KeyStore store = load();
        return store.containsAlias(type.code())
                ? (KeyStore.PrivateKeyEntry) store.getEntry(type.code(), new KeyStore.PasswordProtection(PASSWORD))
                : null;
    }

    /**
     * Makes a new key pair for the type in place of the old one; its certificate is valid till
     * validTill (0: for DEFAULT_VALIDITY_MS from now). The software store can't bind a key to the
     * device lock, so userAuthRequired and the context change nothing here.
     */
    public synchronized void generateKey(TokenType type, long validTill, boolean userAuthRequired, Context context) {
        try {
            long now = System.currentTimeMillis();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair pair = generator.generateKeyPair();
            X500Name name = new X500Name("CN=" + type.code());
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                    name, BigInteger.valueOf(now), new Date(now), new Date(validTill == 0 ? now + DEFAULT_VALIDITY_MS : validTill),
                    name, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate())));
            KeyStore store = load();
            store.setEntry(type.code(), new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {cert}),
                    new KeyStore.PasswordProtection(PASSWORD));
            try (OutputStream out = new FileOutputStream(m_file)) {
                store.store(out, PASSWORD);
            }
        } catch (GeneralSecurityException | IOException | OperatorCreationException e) {
            AppLog.error("Can't make the " + type + " key", e);
        }
    }

    /**
     * Converts token bytes with the type's key (made when the type has none): what converts
     * stored bytes from the connection's form converts them back. Null when it fails.
     */
    public synchronized TokenBlob convert(byte[] bytes, TokenType type) {
        try {
            KeyStore.PrivateKeyEntry entry = getKeyEntry(type);
            if (entry == null) {
                generateKey(type, 0, true, null);
                entry = getKeyEntry(type);
            }
            if (entry == null) {
                return null;
            }
            byte[] key = MessageDigest.getInstance("SHA-256").digest(entry.getPrivateKey().getEncoded());
            // AES in counter mode with a fixed counter XORs a key stream, so it is its own inverse
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return TokenBlob.of(cipher.doFinal(bytes));
        } catch (GeneralSecurityException | IOException e) {
            AppLog.error("Can't convert a " + type + " token", e);
            return null;
        }
    }

    private KeyStore load() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        if (m_file.exists()) {
            try (InputStream in = new FileInputStream(m_file)) {
                store.load(in, PASSWORD);
            }
        } else {
            store.load(null, PASSWORD);
        }
        return store;
    }
}
