/*
 * Represents a SPHINCS-256 public key as a JCA PublicKey whose state lives only in the transient
 * fields keyData and publicParams. getEncoded builds the X.509 encoding, and equals and hashCode
 * both use the parameters and the key bytes. Serialization writes just that encoding and rebuilds
 * both fields from it on read.
 */
package app.keys;

import Ak.c_2;

import ij.n;
import ij.q_2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import lk.g_2;
import lk.j_2;

import y5.i_2;

public final class SphincsPublicKey implements PublicKey, Key {
	private static final long serialVersionUID = 1L;
	public transient c_2 keyData;
	public transient q_2 publicParams;
	
	public final String getAlgorithm() {
		return "SPHINCS-256";
	}
	public final byte[] getEncoded() {
		try {
			n n1;
			// There are two encoding paths: when keyData.c is set, i_2.o builds the structure;
			// otherwise it is built from publicParams and the bytes of keyData.d.
			if (this.keyData.c != null) {
				n1 = i_2.o((Ak.a_2) this.keyData);
			} else {
				Kj.a_2 a_ = new Kj.a_2(g_2.d, new j_2(new Kj.a_2(this.publicParams)));
				n1 = new Kj.q_2(a_, R5.b.l(this.keyData.d));
			}

			return n1.getEncoded();
		} catch (IOException e) {
			return null;
		}
	}

	public final String getFormat() {
		return "X.509";
	}

	public final int hashCode() {
		int paramsHash = this.publicParams.b_4.hashCode();
		// The hash is 37 times the key-byte hash plus the parameter hash, the same two parts that
		// equals compares.
		return R5.b.O(R5.b.l(this.keyData.d)) * 37 + paramsHash;
	}

	public final boolean equals(Object pk) {
		if(pk == this)
			return true;

		if(!(pk instanceof SphincsPublicKey))
			return false;

		SphincsPublicKey pubpk = (SphincsPublicKey)pk;
		if(!this.publicParams.o(((SphincsPublicKey)pk).publicParams) || !Arrays.equals(R5.b.l(this.keyData.d), R5.b.l(pubpk.keyData.d)))
			return false;

		return true;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		Kj.q_2 q_ = Kj.q_2.h((byte[])in.readObject());
		this.publicParams = j_2.h(q_.b.c).c.b;
		this.keyData = (c_2)Ck.b.a(q_);
  }

	private void writeObject(ObjectOutputStream out) throws IOException {
		// readObject reads in this same order, default fields first and then the encoded bytes.
		out.defaultWriteObject();
		out.writeObject(this.getEncoded());
	}
}
